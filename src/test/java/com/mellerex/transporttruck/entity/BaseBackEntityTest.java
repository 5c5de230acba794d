/*
 * Exercises BaseBackEntity.requestSuccess, which turns a reply's rcd into success or failure. Only
 * "0" succeeds. The session code "10000001" also ends the session: it finishes the open
 * UrlSelectActivity, stops UploadLocationService and starts LoginActivity.
 */
package com.mellerex.transporttruck.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.UrlSelectActivity;
import com.mellerex.transporttruck.activity.LoginActivity;
import com.mellerex.transporttruck.service.UploadLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseBackEntityTest {

	@Test
	public void onlyRcdZeroSucceedsAndOtherCodesDoNotThrow() {
		BaseBackEntity back = new BaseBackEntity();
		back.rcd = "0";
		assertTrue(back.requestSuccess(MyApplication.instance, false));
		// An empty rcd counts as failure, not success.
		back.rcd = "";
		assertFalse(back.requestSuccess(MyApplication.instance, false));
		back.rcd = "E01";
		// The overload that takes an extra string also returns false for an unknown code, without
		// throwing.
		assertFalse(back.requestSuccess(MyApplication.instance, "", true));
	}

	@Test
	public void sessionCodeLogsOutStopsTheUploadServiceAndOpensLogin() {
		// A live screen is built so the test can see it finish when the session ends.
		UrlSelectActivity screen = Robolectric.buildActivity(UrlSelectActivity.class).setup().get();
		BaseBackEntity back = new BaseBackEntity();
		back.rcd = "10000001";

		// The session code still reports failure to the caller; its logout effects are read
		// afterwards from the application's shadow.
		assertFalse(back.requestSuccess(MyApplication.instance, false));

		assertTrue(screen.isFinishing());
		assertEquals(UploadLocationService.class.getName(),
				shadowOf(MyApplication.instance).getNextStoppedService().getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(MyApplication.instance).getNextStartedActivity().getComponent().getClassName());
	}
}
