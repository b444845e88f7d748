/*
 * Checks two helpers with fixed inputs: the reservation countdown as the booking screens display
 * it from GetSubTimeUtlis.subTime, and RegBeanUtils.isChinaMobileno on phone numbers of various
 * lengths.
 */
package com.tordetia.wmholidayapp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsRulesTest {

	/** The countdown as ReseverSuccessActivity and OrderPayActivity read it: hours minus 8, minutes, seconds. */
	private static int[] shownCountdown(String endTime, String nowTime) {
		// subTime's result is split on ':' into hours, minutes and seconds. The hour field is
		// shifted by 8, and values below 8 wrap by adding 16: to show 1:29:45 for 14:00:00 minus
		// 12:30:15, subTime must return an hour of 9.
		String[] f = GetSubTimeUtlis.subTime(endTime, nowTime).split(":");
		int h = Integer.valueOf(f[0]);
		return new int[] { h >= 8 ? h - 8 : h + 16, Integer.valueOf(f[1]), Integer.valueOf(f[2]) };
	}

	@Test
	public void reservationCountdownShowsTheTimeLeft() {
		assertArrayEquals(new int[] { 1, 29, 45 }, shownCountdown("2015-06-01 14:00:00", "2015-06-01 12:30:15"));
		assertArrayEquals(new int[] { 20, 0, 5 }, shownCountdown("2015-06-02 08:00:05", "2015-06-01 12:00:00"));
		// An end time that has already passed shows as 0, 0, 0.
		assertArrayEquals(new int[] { 0, 0, 0 }, shownCountdown("2015-06-01 12:00:00", "2015-06-01 12:30:00"));
	}

	@Test
	public void passengerPhoneMustBeAChinaMobileNumber() {
		assertTrue(RegBeanUtils.isChinaMobileno("13812345678"));
		assertTrue(RegBeanUtils.isChinaMobileno("19912345678"));
		// A second digit of 2 is rejected, as are ten or twelve digits and a letter among the
		// digits.
		assertFalse(RegBeanUtils.isChinaMobileno("12812345678"));
		assertFalse(RegBeanUtils.isChinaMobileno("1381234567"));
		assertFalse(RegBeanUtils.isChinaMobileno("138123456789"));
		assertFalse(RegBeanUtils.isChinaMobileno("1381234567a"));
	}
}
