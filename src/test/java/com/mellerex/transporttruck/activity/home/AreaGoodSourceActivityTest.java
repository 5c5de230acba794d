/*
 * Checks that choosing an area in the city picker adds it to AreaGoodSourceActivity's list and
 * sets the logged-in user's area_list_flag to "1". The test looks up the area number of 广州市 in the
 * server's area list and taps btn_add_adress. It confirms that CitySelectActivity was started,
 * then delivers RESULT_OK with that area_no as the picker's answer.
 */
package com.mellerex.transporttruck.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.Session;
import com.mellerex.transporttruck.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AreaGoodSourceActivityTest extends AppTest {

	@Test
	public void anAreaPickedInCitySelectIsFollowedAndListed() throws Exception {
		Session.logIn(server, "13912345678");
		// guangzhou stays null if no entry has that areaname; if several match, the loop keeps the
		// last one.
		String guangzhou = null;
		for (JsonElement a : Session.post(server, "area/getAreaList", new JsonObject()).getAsJsonArray("data")) {
			if ("广州市".equals(a.getAsJsonObject().get("areaname").getAsString())) {
				guangzhou = a.getAsJsonObject().get("no").getAsString();
			}
		}
		AreaGoodSourceActivity screen = Robolectric.buildActivity(AreaGoodSourceActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_content);

		screen.findViewById(R.id.btn_add_adress).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(CitySelectActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("area_no", guangzhou));

		// The row appears only after the result has been handled, so the test waits for exactly
		// one row. It then inflates row 0 through the adapter to read tv_adress.
		waitFor("the area in the list", () -> list.getAdapter().getCount() == 1);
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_adress);
		assertEquals("广州市", row.getText().toString());
		assertEquals("1", AppUtils.getLoginEntity().data.area_list_flag);
	}
}
