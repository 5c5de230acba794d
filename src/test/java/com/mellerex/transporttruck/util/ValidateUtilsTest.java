/*
 * Pins ValidateUtils: isMobileNumber takes exactly eleven digits, with no letters or surrounding
 * spaces, and isChinese takes only non-empty text made entirely of Han characters.
 */
package com.mellerex.transporttruck.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilsTest {

	@Test
	public void mobileNumberIsElevenDigits() {
		assertTrue(ValidateUtils.isMobileNumber("13800138000"));
		assertFalse(ValidateUtils.isMobileNumber("1380013800"));
		assertFalse(ValidateUtils.isMobileNumber("1380013800a"));
		// Padding is not trimmed before the check.
		assertFalse(ValidateUtils.isMobileNumber(" 13800138000 "));
	}

	@Test
	public void chineseIsOnlyHanCharacters() {
		assertTrue(ValidateUtils.isChinese("张三"));
		assertFalse(ValidateUtils.isChinese("张3"));
		assertFalse(ValidateUtils.isChinese(""));
	}
}
