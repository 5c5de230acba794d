package com.mellerex.transporttruck.util;

import java.util.regex.Pattern;

/**
 * 验证类
 * 
 * @ClassName: ValidateUtils
 */
public class ValidateUtils {
	/**
	 * 根据正则表达式判断是否为中文
	 * 
	 * @Title: isChinese
	 * @param str
	 * @return boolean
	 */
	public static boolean isChinese(String str) {
		// Only the range U+4E00 to U+9FA5 counts, and an empty string fails.
		String regEx = "[\\u4e00-\\u9fa5]+"; // unicode编码，判断是否为汉字
		return Pattern.matches(regEx, str);
	}

	/**
	 * 判断手机号
	 * 
	 * @Title: isMobileNumber
	 * @param str
	 * @return boolean
	 */
	public static boolean isMobileNumber(String str) {
		// Accepts exactly 11 characters, all digits; null input throws.
		int l = str.trim().length();
		if(11!=l){
			return false;
		}
		String regExp = "[0-9]*";
		return Pattern.matches(regExp, str);
	}
}
