/*
 * Device helpers that read the screen size and app version name, and open the SMS composer or the
 * dialer with a number filled in; the last two only start an Activity and send or call nothing
 * themselves.
 */
package com.mellerex.transporttruck.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class PhoneUtil {

	/**
	 * 获取手机屏幕尺寸
	 * [宽度,高度]
	 */
	public static int[] getScreenSize(Context context){
		 WindowManager wm = (WindowManager) context
                 .getSystemService(Context.WINDOW_SERVICE);
		 
		 Display display = wm.getDefaultDisplay();
		 int[] size = new int[2];
		 // Width and height come from the default display as reported for its current orientation.
		 size[0] = display.getWidth();
		 size[1] = display.getHeight();
		 
		 return size;
	}


	/**
	 * 获取版本名
	 */
	public static String getVersionName(Context context) {

		PackageManager manager = context.getPackageManager();
		String version = "";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
			Log.d("PhoneUtil","versionCode =============" + version);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("PhoneUtil","getVersionName exception:" + e.getMessage());
		}
		// Returns "" when the package lookup fails.
		return version;
	}

	/**
	 * 启动短信编辑页面
	 */
	public static void sendSms(Context context,String smsBody,String phone){
		// The smsto: URI carries the number and sms_body the prefilled text; the user still has to
		// send the message.
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent);
	}
	/**
	 * 拨打电话
	 */
	public static void dial(Context context, String phone){
		Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
		// NEW_TASK lets this start from a non-Activity context such as the application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
