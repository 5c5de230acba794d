/*
 * Drives the bid dialog end to end against the test server. A shipper account posts a goods source
 * through the API, and the test reads its id back from that shipper's own list. A second account
 * then logs in and opens AcceptOrderDialogActivity with that id and a GoodsSourceEntity carrying
 * the same fee. It types an amount into et_baojia and taps btn_ok. The test passes when the screen
 * finishes with RESULT_OK.
 */
package com.mellerex.transporttruck.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AcceptOrderDialogActivityTest extends AppTest {

	@Test
	public void aBidOnAGoodsSourceReturnsOk() throws Exception {
		// 货主（预置用户）发布一条货源
		JsonObject goods = new JsonObject();
		goods.addProperty("token", Session.token(server, "13800000001"));
		goods.addProperty("carry_type", "1");
		goods.addProperty("loading_time", "2030-01-01 08:00");
		goods.addProperty("loading_place", "广州市天河区");
		goods.addProperty("first_fee", "1500");
		Session.post(server, "resource/addGoodsSource", goods);
		JsonObject mine = new JsonObject();
		// The list query reuses the token from the first request body, so it runs as the account
		// that posted. get(0) takes the first row of page 1 as the source just added.
		mine.addProperty("token", goods.get("token").getAsString());
		mine.addProperty("status", "");
		mine.addProperty("page", "1");
		mine.addProperty("pageSize", "10");
		String id = Session.post(server, "resource/myGoodsSourceList", mine).getAsJsonArray("data").get(0)
				.getAsJsonObject().get("goods_source_id").getAsString();

		Session.logIn(server, "13912345678");
		GoodsSourceEntity item = new GoodsSourceEntity();
		item.goods_source_id = id;
		item.first_fee = "1500";
		// orderID and the entity's goods_source_id carry the same id. first_fee mirrors the posted
		// 1500, while the bid typed below is 1400.
		Intent intent = new Intent().putExtra("orderID", id).putExtra("itemInfo", item);
		AcceptOrderDialogActivity screen = Robolectric.buildActivity(AcceptOrderDialogActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.et_baojia)).setText("1400");

		screen.findViewById(R.id.btn_ok).performClick();

		// The reply comes after the click, so the test polls until the screen starts finishing
		// before it reads the result code.
		waitFor("the bid reply", screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
