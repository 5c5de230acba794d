/*
 * Pins StringUtil's edge cases: isBlank is true for null, for empty text and for the text "NULL",
 * but false for a single space; isEqual is false when both values are null.
 */
package com.mellerex.transporttruck.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void blankIsNullEmptyOrTheWordNull() {
		assertTrue(StringUtil.isBlank(null));
		assertTrue(StringUtil.isBlank(""));
		assertTrue(StringUtil.isBlank("NULL"));
		assertFalse(StringUtil.isBlank(" "));
	}

	@Test
	public void equalNeedsTwoValues() {
		assertTrue(StringUtil.isEqual("a", "a"));
		assertFalse(StringUtil.isEqual("a", "b"));
		assertFalse(StringUtil.isEqual(null, null));
	}
}
