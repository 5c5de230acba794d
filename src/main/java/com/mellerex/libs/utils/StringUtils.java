/*
 * String helpers: parseInt trims and returns 0 for null, empty, non-numeric or out-of-int input;
 * for example, " 42 " gives 42 and "4.2" gives 0.
 */
package com.mellerex.libs.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null 或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 转为整数，不是数字时返回 0
	 */
	public static int parseInt(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
