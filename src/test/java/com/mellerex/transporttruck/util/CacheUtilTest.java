/*
 * Checks the login cache reached through AppUtils: a saved LoginBackEntity comes back with its
 * nested user data. CacheUtil lookups of an unknown key give null and false instead of throwing.
 */
package com.mellerex.transporttruck.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

	@Test
	public void savedLoginEntityComesBackWithItsFields() {
		LoginBackEntity login = new LoginBackEntity();
		login.rcd = "0";
		login.data = new UserInfoEntity();
		login.data.user_id = "u42";
		login.data.phone = "13800000000";

		// getUserId is read from the cached entity, so the entity must be saved before either
		// read.
		AppUtils.saveLoginEntity(login);

		LoginBackEntity cached = AppUtils.getLoginEntity();
		assertEquals("13800000000", cached.data.phone);
		assertEquals("u42", AppUtils.getUserId());
	}

	@Test
	public void absentKeysGiveNullAndFalse() {
		assertNull(CacheUtil.getObject2(MyApplication.instance, "no-such-key", LoginBackEntity.class));
		assertFalse(CacheUtil.getBoolean2(MyApplication.instance, "no-such-key"));
		// With no login saved in this test, getToken returns "token".
		assertEquals("token", AppUtils.getToken());
	}
}
