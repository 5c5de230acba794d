/*
 * Checks an 11-character code. Ten values, with letters mapped by the first loop and digits parsed
 * by the second, are each weighted by 2 to their index and summed; sum mod 11 mod 10 must equal
 * the final digit.
 */
package com.mellerex.transporttruck.util;

/** 集装箱验证类 */
public class ContainerNumberValidator {

	public static boolean isValid(String slin) {

		if (null == slin || 11 != slin.length()) return false;

		slin = slin.toUpperCase();
		int ii;
		int ac[] = new int[10];
		// 字母换算为校验数值
		for (ii = 0; ii <= 4; ii++) {
			int i = slin.charAt(ii);
			if (i == 65) ac[ii] = 10;
			else if (i >= 86 && i <= 90) ac[ii] = i - 52;
			else if (i >= 76 && i <= 85) ac[ii] = i - 53;
			else ac[ii] = i - 54;
		}

		// Replaces the letter value given to position 4; a non-digit here or in the final position
		// throws NumberFormatException.
		for (ii = 4; ii < 10; ii++) {
			ac[ii] = Integer.parseInt(slin.substring(ii, ii + 1));
		}
		int sum = 0;
		for (int i = 0; i < ac.length; i++) {
			sum += ac[i] * Math.pow(2, i);
		}
		if ("HLCU".equals(slin.substring(0, 4))) {
			sum -= 2;
		}
		int out = sum % 11 % 10;
		if (out == Integer.parseInt(slin.substring(10, 11)))
			return true;
		return false;
	}
}
