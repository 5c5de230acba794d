/*
 * Null-tolerant string checks used across the utilities, such as DateUtil's day comparison.
 */
package com.mellerex.transporttruck.util;

public class StringUtil {

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isBlank(String str) {
		// The literal text "null", in any case, is treated as blank alongside null and "".
		if (str == null || "".equals(str) || "null".equalsIgnoreCase(str)) {
			return true;
		}
		return false;
	}
	/**
	 * 判断两个String字符串是否相等
	 */
	public static boolean isEqual(String str1,String str2){
		// Two nulls are not equal here; only two non-null equal strings return true.
		if (str1!=null&&str2!=null) {
			return str1.equals(str2);
		}
		return false;
	}
	/**
	 * 判断字符串能否按 Float.parseFloat 读成数字
	 */
	public static boolean isNumber(String str) {
		try {
			// Any text Float.parseFloat accepts counts as a number, including forms such as "1e3"
			// and "NaN".
			Float.parseFloat(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
