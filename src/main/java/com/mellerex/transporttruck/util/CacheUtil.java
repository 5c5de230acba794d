/*
 * Static helpers that save and read an Object, a String or a boolean under a key in the
 * ESCacheUtils shared-preferences store. Every call fetches the store afresh with
 * initESSharedPreferences(context), so callers need no setup step and hold no instance between
 * calls.
 */
package com.mellerex.transporttruck.util;

import android.content.Context;

import com.mellerex.libs.cache.ESCacheUtils;

public class CacheUtil {
	
	/**
	 * 存储Object
	 * @param key 存储key值
	 * @param value 存储Object值
	 */
	public static <T> void putObject2(Context context, String key, T value){
		ESCacheUtils.initESSharedPreferences(context).putObject(key, value);
	}
	
	/**
	 * 获得Object
	 * @param key 存储key值
	 * @return 获得的Object
	 */
	public static <T> T getObject2(Context context, String key, Class<T> clazz){
		// The caller's Class is passed on with the key, and the value comes back typed as T with
		// no cast here; it must be read with the same key used by putObject2.
		return ESCacheUtils.initESSharedPreferences(context).getObject(key, clazz);
	}
	
	/**
	 * 存储String
	 */
	public static void putString2(Context context, String key, String value){
		ESCacheUtils.initESSharedPreferences(context).putString(key, value);
	}
	
	/**
	 * 获得String
	 */
	public static String getString2(Context context, String key){
		return ESCacheUtils.initESSharedPreferences(context).getString(key);
	}
	
	/**
	 * 存储boolean值
	 */
	public static void putBoolean2(Context context, String key, boolean value){
		ESCacheUtils.initESSharedPreferences(context).putBoolean(key, value);
	}
	
	/**
	 * 获得Boolean
	 */
	public static boolean getBoolean2(Context context, String key){
		return ESCacheUtils.initESSharedPreferences(context).getBoolean(key);
	}
	
}
