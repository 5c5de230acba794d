/*
 * While running, posts the cached user location to the server on a repeating timer. onCreate
 * registers a receiver for the "AlarmAction" broadcast and schedules a wake-up alarm that sends
 * that broadcast at once and then every five minutes. Each delivery calls uploadLocation, which
 * reads the cached location string and posts it as a user-info update. onDestroy cancels the alarm
 * and unregisters the receiver, matching what onCreate set up.
 */
package com.mellerex.transporttruck.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.ModUserInfoEntity;

/***
 * 上传经纬度的服务
 */
public class UploadLocationService extends Service {
	/**
	 * A single instance is kept so the receiver registered in onCreate is the same one
	 * unregistered in onDestroy.
	 */
	private AlarmReceiver alarmReceiver = new AlarmReceiver();
	private AlarmManager alarmManager = null;
	/**
	 * Kept so onDestroy can cancel exactly the alarm scheduled here.
	 */
	private PendingIntent alarmIntent = null;

	@Override
	public void onCreate() {
		super.onCreate();

		Intent intent = new Intent("AlarmAction");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// RECEIVER_NOT_EXPORTED, available from Android 13, stops other apps from sending
			// AlarmAction to this receiver.
			registerReceiver(alarmReceiver, new IntentFilter("AlarmAction"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(alarmReceiver, new IntentFilter("AlarmAction"));
		}
		// The pending broadcast is immutable, so the alarm always delivers the AlarmAction intent
		// built above.
		alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		// The repeating alarm set below fires immediately and then every 5 × 60 × 1000 = 300000
		// ms, waking the device.
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 获取AlarmManager系统服务

		int uploadInterval = 5 * 60 * 1000;

		// 这个方法最后一个参数是 定时时间操作的对象！也可以说定时的服务对象。
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), uploadInterval, alarmIntent);
		// 整个方法的第一个参数，是用于设置类型

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	private void uploadLocation() {

		// Reads the string XYCoodService caches: longitude,latitude followed by | and the area
		// entity's text.
		String location = CacheUtil.getString2(MyApplication.instance,
				AppConstants.loginUserLocationKey);
		ModUserInfoEntity entity = new ModUserInfoEntity();
		entity.location = location;
		// Drops any earlier update still pending under the same URL, so ticks do not pile up
		// requests.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/modUserInfo"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls
				.buildUrl("ytgUser/modUserInfo"), ApiUrls
				.buildUrl("ytgUser/modUserInfo"), entity.toString(),
				modUserInfoCallback, LoginBackEntity.class);
		Log.e("model", entity.toString());
	}

	private RequestCallback<LoginBackEntity> modUserInfoCallback = new RequestCallback<LoginBackEntity>(
			ApiUrls.buildUrl("ytgUser/modUserInfo")) {
		@Override
		public void handleResponse(LoginBackEntity response) {
			if (response == null) {
				return;
			}
			// On success only a log line is written. The reply is not stored.
			if (response.requestSuccess(MyApplication.instance, true)) {
				if (response.data != null) {
					Log.e("tag1", "save good");
				}
			}

		}

		@Override
		public void handleError(VolleyError error) {
			Log.e("tag1", "error");
		}
	};

	private class AlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action even though the receiver is registered only for AlarmAction.
			if ("AlarmAction".equals(intent.getAction())) {
				uploadLocation();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Cancels the alarm before unregistering, so no further AlarmAction is sent to a receiver
		// that is gone.
		alarmManager.cancel(alarmIntent);
		// 停止AlarmManager的服务
		unregisterReceiver(alarmReceiver);
		// 注销广播接受者！
		super.onDestroy();
	}

}
