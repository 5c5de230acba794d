/*
 * Debug logging through Log.d, writing the text null for null messages.
 */
package com.mellerex.libs.log;

import android.util.Log;

/**
 * 调试日志
 */
public class ESLog {
	public static void log(String tag, String msg) {
		Log.d(tag, msg == null ? "null" : msg);
	}
}
