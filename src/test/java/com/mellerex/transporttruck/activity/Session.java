package com.mellerex.transporttruck.activity;

import static com.mellerex.transporttruck.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.backend.BackendServer;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test steps shared by the screen tests: logging the app in through LoginActivity, and another user's calls straight to the backend. */
public final class Session {

	private Session() {
	}

	/** Logs the app in as phone through LoginActivity (code sent, then typed in); returns the screen once it has finished. */
	public static LoginActivity logIn(BackendServer server, String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		login.findViewById(R.id.btn_send_msg).performClick();
		waitFor("an SMS code", () -> server.lastCode(phone) != null);
		((EditText) login.findViewById(R.id.et_code)).setText(server.lastCode(phone));
		login.findViewById(R.id.ll_btn_login).performClick();
		waitFor("the login reply", login::isFinishing);
		return login;
	}

	/** Logs phone in at the backend directly and returns its token (for a second user the test needs). */
	public static String token(BackendServer server, String phone) throws Exception {
		JsonObject b = new JsonObject();
		b.addProperty("phone", phone);
		post(server, "ytgUser/getIdentifyCode", b);
		b.addProperty("identify_code", server.lastCode(phone));
		return post(server, "ytgUser/login", b).get("token").getAsString();
	}

	/** Posts body as JSON and returns the reply, which must succeed (rcd "0"). */
	public static JsonObject post(BackendServer server, String path, JsonObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			assertEquals(path + ": " + reply, "0", reply.get("rcd").getAsString());
			return reply;
		}
	}
}
