/*
 * Pins DateUtil's string formats and date arithmetic. The format helpers parse with one pattern
 * and output a shorter one, addDays rolls across month and year ends, and the validity checks
 * compare against today or against now.
 */
package com.mellerex.transporttruck.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	@Test
	public void formatsCutTheParsedDate() {
		assertEquals("2026-03-05", DateUtil.formatToDate("2026-03-05 08:09:10"));
		// formatToMinute parses a minute-precise string but returns only its date.
		assertEquals("2026-03-05", DateUtil.formatToMinute("2026-03-05 08:09"));
		assertEquals("2026-03-05 08:09", DateUtil.formatMinuteToSecond("2026-03-05 08:09:10"));
		// Input that does not match the full date-time pattern gives an empty string rather than
		// an exception.
		assertEquals("", DateUtil.formatToDate("2026-03-05"));
	}

	@Test
	public void addDaysCrossesMonthsAndFallsBackToToday() {
		// 2024 is a leap year, so February 28 plus 2 days is March 1.
		assertEquals("2024-03-01", DateUtil.addDays("2024-02-28", 2));
		assertEquals("2025-12-31", DateUtil.addDays("2026-01-01", -1));
		// An unparsable date falls back to today itself, not to today plus 3.
		assertEquals(DateUtil.getToday(), DateUtil.addDays("bad", 3));
	}

	@Test
	public void todayIsValidAndThePastIsNot() {
		// Today counts as valid, so validity is judged by day and not by time of day.
		assertTrue(DateUtil.isDateValid(DateUtil.getToday()));
		assertTrue(DateUtil.isDateValid(DateUtil.addDays(DateUtil.getToday(), 1)));
		assertFalse(DateUtil.isDateValid(DateUtil.addDays(DateUtil.getToday(), -1)));
		assertFalse(DateUtil.isDateValid("not a date"));
		assertTrue(DateUtil.isAfterNow("2999-01-01 00:00"));
		assertFalse(DateUtil.isAfterNow("2000-01-01 00:00"));
	}
}
