package com.mellerex.transporttruck.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContainerNumberValidatorTest {

	@Test
	public void acceptsNumbersWhoseCheckDigitMatches() {
		assertTrue(ContainerNumberValidator.isValid("CSQU3054383"));
		// typed in lower case: checked upper-cased
		assertTrue(ContainerNumberValidator.isValid("csqu3054383"));
		// letters from each range of the letter table (A, B..K, L..U, V..Z)
		assertTrue(ContainerNumberValidator.isValid("ABZU1234561"));
		// a remainder of 10 counts as check digit 0
		assertTrue(ContainerNumberValidator.isValid("TGHU0000040"));
	}

	@Test
	public void refusesWrongCheckDigitOrLength() {
		assertFalse(ContainerNumberValidator.isValid("CSQU3054384"));
		assertFalse(ContainerNumberValidator.isValid("CSQU305438"));
		assertFalse(ContainerNumberValidator.isValid("CSQU30543830"));
		assertFalse(ContainerNumberValidator.isValid(null));
	}

	@Test(expected = NumberFormatException.class)
	public void lettersWhereDigitsBelongThrow() {
		ContainerNumberValidator.isValid("CSQUA054383");
	}
}
