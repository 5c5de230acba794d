package com.mellerex.transporttruck.activity.affairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Affairs tab's port and customs queries, each from its button on the tab against the backend's port data. */
public class AffairsJobsTest extends AppTest {

	@Test
	public void a1TracksOneContainerToItsDetailAndTheCeNotice() {
		ContainerTrackingQueryActivity query = open(R.id.whv_btn1, ContainerTrackingQueryActivity.class);
		type(query, R.id.et_boxNumber, "csnu6328511");
		query.findViewById(R.id.b_query_box).performClick();

		ContainerDetailActivity detail = next(query, ContainerDetailActivity.class);
		assertEquals("CSNU6328511", text(detail, R.id.tv_jizhuangxiangNum));
		assertEquals("COSCO SHIPPING TAURUS", text(detail, R.id.tv_chuanming));
		assertEquals(2, ((GridView) detail.findViewById(R.id.gv_code)).getAdapter().getCount());
		waitFor("the CE notice link", () -> detail.findViewById(R.id.celayout).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.tv_tongzhi).performClick();
		CENotificationActivity notice = next(detail, CENotificationActivity.class);
		assertTrue(text(notice, R.id.cecontext).contains("CE应急预案"));
	}

	/** Logs in as the fleet owner (car 粤B12345), opens the main screen on the Affairs tab and taps the button. */
	private <T extends Activity> T open(int button, Class<T> screen) {
		login("13800000002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		return next(main, screen);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
