/*
 * Reports whether a string is null or holds only whitespace.
 */
package com.mellerex.transporttruck.util.push;

/**
 * 推送消息的辅助判断
 */
public class PushConfig {

	/**
	 * null 或只有空白
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
