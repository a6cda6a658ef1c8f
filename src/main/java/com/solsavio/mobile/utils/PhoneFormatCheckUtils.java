/*
 * Tests whether a string is a mainland China mobile number by matching it against one pattern.
 */
package com.solsavio.mobile.utils;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {

	/**
	 * Mainland China mobile numbers: 11 digits, 1 then 3-9, e.g. 13812345678.
	 */
	private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isPhoneLegal(String str) {
		// null gives false instead of throwing, and matches() requires the whole string to fit.
		return str != null && CHINA_MOBILE.matcher(str).matches();
	}
}
