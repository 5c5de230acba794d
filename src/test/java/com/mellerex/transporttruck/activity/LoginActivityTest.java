/*
 * Tests the SMS-code login through Session.logIn, and the refusal of an empty phone number before
 * any request is made.
 */
package com.mellerex.transporttruck.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mellerex.transporttruck.AppTest;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	@Test
	public void logInWithTheSmsCodeKeepsTheSessionAndOpensTheMainScreen() {
		LoginActivity login = Session.logIn(server, "13912345678");

		assertEquals("13912345678", AppUtils.getLoginEntity().data.phone);
		// The stored token must no longer equal the string "token", so a value from the login
		// reply was kept.
		assertNotEquals("token", AppUtils.getToken());
		next(login, MainActivity.class);
	}

	@Test
	public void aBlankPhoneIsRefusedWithoutARequest() {
		// Only the code is filled in and the phone stays empty, so the phone check is what refuses
		// the login.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_code)).setText("1234");

		login.findViewById(R.id.ll_btn_login).performClick();

		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// No screen was started and no login entity was stored, so the login request was never
		// made.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(AppUtils.getLoginEntity());
	}
}
