/*
 * Checks that the first-open defaults are present once the application starts, and that a location
 * stored later survives a second start.
 */
package com.mellerex.transporttruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void firstOpenDefaultsAreWrittenOnlyOnce() {
		MyApplication app = MyApplication.instance;
		assertTrue(CacheUtil.getBoolean2(app, AppConstants.firstOpenKey));
		assertEquals("113.344076,23.144832", CacheUtil.getString2(app, AppConstants.loginUserLocationKey));

		// 定位服务保存的位置在下次启动后仍在
		CacheUtil.putString2(app, AppConstants.loginUserLocationKey, "114.1,22.5");
		// Calling onCreate again acts as the next launch; with the first-open flag already true,
		// "114.1,22.5" must not be overwritten by the default point.
		app.onCreate();

		assertEquals("114.1,22.5", CacheUtil.getString2(app, AppConstants.loginUserLocationKey));
	}
}
