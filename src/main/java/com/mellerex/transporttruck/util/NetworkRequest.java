/*
 * Posts a request through ESWebAccess after setting its timeout from timeSpanLevel: level 2 gives
 * 20 s, 3 gives 30 s, and 1 or any other value gives 10 s.
 */
package com.mellerex.transporttruck.util;

import android.util.Log;

import com.mellerex.libs.network.ESWebAccess;

public class NetworkRequest {
	
	public static <T> void postRequest(int timeSpanLevel, String tag, String url, String params, RequestCallback<T> callback, Class<T> clazz) {
		switch (timeSpanLevel) {
		case 1:
			// The timeout is a static ESWebAccess setting, so it is set again before every post.
			ESWebAccess.setTimeOut(10 * 1000); 
			break;
		case 2:
			ESWebAccess.setTimeOut(20 * 1000);
			break;
		case 3:
			ESWebAccess.setTimeOut(30 * 1000);
			break;
		default:
			ESWebAccess.setTimeOut(10 * 1000); 
			break;
		}
		ESWebAccess.post(url, tag, params, callback, clazz);
		// params must not be null, because toString is called on it after the post has been handed
		// off.
		Log.i("lognetrequest", "------request--"+tag+"----"+ params.toString());
	}
}
