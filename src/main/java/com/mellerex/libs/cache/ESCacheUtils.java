/*
 * Wraps the app-private SharedPreferences file ESCache and stores objects as Gson JSON strings.
 * Every instance from initESSharedPreferences reads and writes that same file, because it is
 * opened through the application context. Each put commits synchronously on the calling thread.
 */
package com.mellerex.libs.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 缓存：字符串、布尔值，以及用 Gson 存成 JSON 的对象
 */
public class ESCacheUtils {
	private static final String PREFS_NAME = "ESCache";
	private final SharedPreferences preferences;
	private static final Gson gson = new Gson();

	private ESCacheUtils(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static ESCacheUtils initESSharedPreferences(Context context) {
		return new ESCacheUtils(context);
	}

	public <T> void putObject(String key, T value) {
		// A null value is written as putString(key, null), which SharedPreferences treats as
		// removing the key, so a later getObject returns null.
		preferences.edit().putString(key, value == null ? null : gson.toJson(value)).commit();
	}

	/**
	 * 没有该值时返回 null
	 */
	public <T> T getObject(String key, Class<T> clazz) {
		String json = preferences.getString(key, null);
		return json == null ? null : gson.fromJson(json, clazz);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}
}
