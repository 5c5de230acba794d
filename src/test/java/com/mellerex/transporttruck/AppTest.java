package com.mellerex.transporttruck;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.backend.BackendServer;
import com.mellerex.transporttruck.service.UploadLocationService;
import com.mellerex.transporttruck.service.XYCoodService;
import com.mellerex.transporttruck.util.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Base of the job tests: the backend replacement on loopback with ApiUrls pointed at it, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
		ApiUrls.baseUrl = server.baseUrl();
	}

	@After
	public void stopBackend() {
		server.stop();
		LocationClient.setNextLocation(null);
	}

	/** Taps OK (bt_ok) on the dialog shown last. */
	protected static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
	}

	/** The location service takes fix (null: no fix) and caches a position; returns what it cached. */
	protected static String cachedLocation(BDLocation fix) {
		LocationClient.setNextLocation(fix);
		CacheUtil.putString2(RuntimeEnvironment.getApplication(), AppConstants.loginUserLocationKey, null);
		Robolectric.setupService(XYCoodService.class);
		waitFor("a location", () -> CacheUtil.getString2(RuntimeEnvironment.getApplication(), AppConstants.loginUserLocationKey) != null);
		return CacheUtil.getString2(RuntimeEnvironment.getApplication(), AppConstants.loginUserLocationKey);
	}

	/** Starts the upload service and fires its alarm: the cached position goes to the backend. */
	protected static void uploadCachedLocation() throws Exception {
		Robolectric.setupService(UploadLocationService.class);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
	}

	/** Runs the main looper until done holds (replies arrive from Volley's threads), at most 30 s. */
	public static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to start another screen of the given class and starts it, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] started = new Intent[1];
		waitFor(cls.getSimpleName(), () -> {
			Intent i;
			while ((i = shadowOf(from).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					started[0] = i;
					return true;
				}
			}
			return false;
		});
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}
}
