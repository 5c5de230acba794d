/*
 * Supports an upgrade flow in two independent calls. checkUpgrade hands a GET request to
 * ESWebAccess with the caller's listener and response class. showNotification posts a status-bar
 * notice that opens the given activity class when tapped. The caller decides from the response
 * whether to show the notice.
 */
package com.mellerex.libs.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mellerex.libs.ESObject;
import com.mellerex.libs.network.ESNetworkListener;
import com.mellerex.libs.network.ESWebAccess;

/**
 * 升级功能
 * @className ESUpgradeUtils
 */
public class ESUpgradeUtils extends ESObject {

	// --------------------------------- 变量 ----------------------------------------------//
    private static ESUpgradeUtils instance = null;

	// --------------------------------- 方法 ----------------------------------------------//
    public static synchronized ESUpgradeUtils getInstance() {
		if (instance == null){
			instance = new ESUpgradeUtils();
		}
		return instance;
	}
	
	/**
	 * 检查升级
	 * @param url                                     ----检查更新的url
	 * @param uniqueTag                               ----标记
	 * @param listener                                ----网络回调
	 * @param clazz                                   ----返回的数据类型
	 */
	public <T> void checkUpgrade(String url, String uniqueTag,
			ESNetworkListener<T> listener, Class<T> clazz){
		// The whole request is delegated; the reply reaches the listener typed as clazz.
		ESWebAccess.get(url, uniqueTag, listener, clazz);
	}
	
	/**
	 * 显示下载存在提示
	 * @param context                 --------activiy实例
	 * @param title                   --------title
	 * @param resId                   --------id
	 */
	public <T> void showNotification(Context context, String title, int resId, Class<T> clazz) {
	    NotificationManager nm = (NotificationManager) context
	        .getSystemService(Context.NOTIFICATION_SERVICE);
	    Intent intent = new Intent(context, clazz);
	    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls update the same pending
	    // intent rather than add new ones.
	    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
	        intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    String contentTitle = "发现有新版本";
	    // A null title leaves the plain new-version text; otherwise the title is put in front,
	    // separated by two spaces.
	    if (title != null)
	      contentTitle = title + "  发现有新版本";
	    String tickerText = contentTitle;
	    Notification notification = new Notification(resId, tickerText, System.currentTimeMillis());
	    notification.setLatestEventInfo(context, contentTitle, "点击可下载最新版本升级", pendingIntent);
	    // resId doubles as the notification id, so showing again with the same icon replaces the
	    // earlier notice.
	    nm.notify(resId, notification);
	}
}
