/*
 * Builds an uppercase, toneless pinyin string one character at a time with pinyin4j, writing ü as
 * v. Characters with no reading, such as digits and Latin letters, are uppercased and kept.
 */
package com.mellerex.transporttruck.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（大写、不带声调），其它字符转大写后照原样保留
 */
public class PinyinUtils {

	public static String getPinyin(String text) throws BadHanyuPinyinOutputFormatCombination {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// Readings are joined with no separator, so "京a1" gives "JINGA1"; a null text throws
			// NullPointerException.
			if (pinyins != null && pinyins.length > 0) {
				// 多音字取第一个读音
				sb.append(pinyins[0]);
			} else {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}
