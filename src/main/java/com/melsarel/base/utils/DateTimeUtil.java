/*
 * Reads the current month and formats the current time, using the device's default time zone and
 * locale.
 */
package com.melsarel.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

	/**
	 * Current month, 1 to 12.
	 */
	public static int getThisMonth() {
		// Calendar counts months from 0.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static String getNowTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
