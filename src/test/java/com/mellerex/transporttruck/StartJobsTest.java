/*
 * Tests the start-up path from InitActivity to LoginActivity or MainActivity, logging out, and the
 * location caching and upload services, against the inherited backend server. Each test builds a
 * fresh InitActivity, follows the started screens with next, and reads started services from the
 * Robolectric application shadow.
 */
package com.mellerex.transporttruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.activity.LoginActivity;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.activity.mine.UserSettingActvity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.service.DataRequestService;
import com.mellerex.transporttruck.service.UploadLocationService;
import com.mellerex.transporttruck.service.XYCoodService;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/** The start-up chain (InitActivity), log out, and the location services. */
public class StartJobsTest extends AppTest {

	private static InitActivity start() {
		return Robolectric.buildActivity(InitActivity.class).setup().get();
	}

	/** Logs 13800000001 in, then starts the app as its launcher does. */
	private MainActivity loggedInStart() {
		Session.logIn(server, "13800000001");
		return next(start(), MainActivity.class);
	}

	/**
	 * Drains the started-service queue, so a second call sees only services started since the
	 * previous one; a service started twice appears once in the set.
	 */
	private static Set<String> startedServices() {
		Set<String> names = new HashSet<String>();
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			names.add(i.getComponent().getClassName());
		}
		return names;
	}

	@Test
	public void freshStartFetchesTablesAndLandsOnLogin() {
		InitActivity init = start();
		next(init, LoginActivity.class);
		assertTrue(DictionaryTbService.isExist(init));
		assertTrue(AreaTbService.isExist(init));
		// Empties the queue here, so the check below sees only the services started by the second
		// launch, when the tables already exist.
		startedServices();
		// 表已有数据：字典交给后台服务刷新，不再等待
		next(start(), LoginActivity.class);
		assertTrue(startedServices().contains(DataRequestService.class.getName()));
	}

	@Test
	public void storedLoginReachesMainWithServicesStarted() {
		MainActivity main = loggedInStart();
		// 经 getUserInfo 的成功回复进入，而不是网络出错时的提示
		assertNotEquals(main.getString(R.string.str_net_request_error), ShadowToast.getTextOfLatestToast());
		assertEquals("港务服务", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		Set<String> services = startedServices();
		assertTrue(services.contains(XYCoodService.class.getName()));
		assertTrue(services.contains(UploadLocationService.class.getName()));
	}

	@Test
	public void aRefusedUserInfoReplyAtStartLandsOnLogin() throws Exception {
		loggedInStart();
		// A second server on a free port (port 0) answers every path with rcd "1". With baseUrl
		// pointed at it, the stored login's check at start-up is refused and the app must land on
		// login.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", ex -> {
			byte[] reply = "{\"rcd\":\"1\",\"msg\":\"服务器忙\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		busy.start();
		try {
			ApiUrls.baseUrl = "http://127.0.0.1:" + busy.getAddress().getPort() + "/";
			next(start(), LoginActivity.class);
		} finally {
			// Stops at once, without waiting for open exchanges.
			busy.stop(0);
		}
	}

	@Test
	public void logOutEndsTheSessionAndReturnsToLoginAndTheNextStartToo() throws Exception {
		MainActivity main = loggedInStart();
		main.findViewById(R.id.ll_tab_mine).performClick();
		main.findViewById(R.id.ll_user_info).performClick();
		UserSettingActvity settings = next(main, UserSettingActvity.class);
		// The token is read before the logout click, so the backend can be asked about it
		// afterwards.
		String token = AppUtils.getToken();
		settings.findViewById(R.id.btn_goout).performClick();
		next(settings, LoginActivity.class);
		JsonObject b = new JsonObject();
		b.addProperty("token", token);
		// Posts the old token straight to the backend; the reply must carry rcd "10000001", the
		// code the test expects once the server has dropped the token.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "ytgUser/getUserInfo").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"rcd\":\"10000001\""));
		// 服务端已注销令牌，下次启动经 getUserInfo 回到登录页
		next(start(), LoginActivity.class);
	}

	@Test
	public void locationIsCachedAndFailedFixesFallBackToTheDefaultPoint() {
		BDLocation fix = new BDLocation();
		fix.setLocType(BDLocation.TypeNetWorkLocation);
		fix.setLatitude(22.5);
		fix.setLongitude(114.05);
		fix.setCity("深圳市");
		// The cached string is "longitude,latitude|details", so this fix gives "114.05,22.5|…"
		// with the city in the details.
		String cached = cachedLocation(fix);
		assertTrue(cached, cached.startsWith("114.05,22.5|") && cached.contains("深圳市"));
		// A criteria-exception fix and a null fix both fall back to the default point
		// "113.344076,23.144832".
		fix.setLocType(BDLocation.TypeCriteriaException);
		assertTrue(cachedLocation(fix).startsWith("113.344076,23.144832|"));
		assertTrue(cachedLocation(null).startsWith("113.344076,23.144832|"));
	}

	@Test
	public void uploadServicePostsTheCachedLocation() throws Exception {
		Session.logIn(server, "13800000002");
		// Seeded directly, so the upload sends exactly this string; waitFor then polls until the
		// backend's stored location for this phone equals it.
		CacheUtil.putString2(RuntimeEnvironment.getApplication(), AppConstants.loginUserLocationKey, "114.05,22.5|{}");
		uploadCachedLocation();
		waitFor("the upload", () -> "114.05,22.5|{}".equals(server.location("13800000002")));
	}
}
