/*
 * A JPush tag-and-alias callback that only logs the result under the "wan" tag: code 0 as success,
 * 6002 as a timeout and any other code as a failure, with no retry.
 */
package com.mellerex.transporttruck.util;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushTagAliasCallback implements TagAliasCallback {
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
		case 0:
			logs = "Set tag and alias success";
			Log.i("wan", logs);
			break;
		case 6002:
			logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
			Log.i("wan", logs);	
			break;
		default:
			logs = "Failed with errorCode = " + code;
			Log.i("wan", logs);
		}
	}
}
