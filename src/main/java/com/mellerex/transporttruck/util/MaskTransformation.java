/*
 * Displays typed lowercase letters a–z as uppercase. Each LOWER character maps to the UPPER
 * character at the same index, so both arrays must keep the same length and order.
 */
package com.mellerex.transporttruck.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 箱号、提单号、车牌等输入框把小写字母显示为大写；getText() 仍是输入的原文
 */
public class MaskTransformation extends ReplacementTransformationMethod {
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
