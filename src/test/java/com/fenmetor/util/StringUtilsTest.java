/*
 * Pins the exact strings StringUtils gives for money, amounts, limits, rates, bank cards and phone
 * numbers, and the answers of its amount check and fast-tap guard.
 */
package com.fenmetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
	// The money, limit, rate and mask formats every screen shows its figures with.
	@Test
	public void figuresAreShownInTheAppsFormats() {
		// Always two decimals: 12.5 + 3 gives "15.50", and null gives "0.00".
		assertEquals("15.50", StringUtils.formatMoney(12.5 + 3));
		assertEquals("66.67", StringUtils.formatAmount(200 / 3d));
		assertEquals("0.00", StringUtils.formatMoney((Double) null));
		// 50000 becomes "5万", and formatLimit turns 15000 into "1.5万" with trailing zeros dropped,
		// while 9999 stays plain.
		assertEquals("5万", StringUtils.formatAmount(50000));
		assertEquals("1.5万", StringUtils.formatLimit(15000));
		assertEquals("9999", StringUtils.formatAmount(9999));
		assertEquals("12.5", StringUtils.formatRate(12.50));
		assertEquals("8", StringUtils.formatNumber(8.0));
		assertEquals("1,234,567.00", StringUtils.formatDecimalAmount(1234567));
		assertEquals("138****1234", StringUtils.maskPhone("13812341234"));
		// With true the first four digits stay visible; with false only the masked groups and the
		// last four are shown.
		assertEquals("6222 **** **** 0123", StringUtils.maskNumber("6222021234560123", true));
		assertEquals("**** **** 0123", StringUtils.maskNumber("6222021234560123", false));
		assertEquals("6222 0212 3456 0123", StringUtils.formatBankCard("6222021234560123", false));
		// Empty, zero and non-numeric input is invalid, while a positive fraction such as "0.5" is
		// valid.
		assertTrue(StringUtils.isInvalidAmount(""));
		assertTrue(StringUtils.isInvalidAmount("0"));
		assertTrue(StringUtils.isInvalidAmount("1a"));
		assertFalse(StringUtils.isInvalidAmount("0.5"));
	}

	// A second tap right after the first is dropped; the app guards its buttons with this.
	@Test
	public void aQuickSecondTapIsDropped() {
		// The first call's result is ignored; only the second, made right after it, must report a
		// fast click.
		StringUtils.isFastClick();
		assertTrue(StringUtils.isFastClick());
	}
}
