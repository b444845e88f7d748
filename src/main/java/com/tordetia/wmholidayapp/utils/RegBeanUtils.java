/*
 * Checks phone number strings; matches requires the whole string to fit the pattern, and a null
 * argument throws.
 */
package com.tordetia.wmholidayapp.utils;

public class RegBeanUtils {

	/** 中国大陆手机号:1开头,第二位3-9,共11位数字 */
	public static boolean isChinaMobileno(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}
}
