package com.allavel.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the on-screen clock.
 */
public final class DateUtil {

	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	private DateUtil() {
	}

	/**
	 * Formats the date with a SimpleDateFormat pattern, e.g. "HH:mm" or "M月dd日". Null when the
	 * date or pattern is null.
	 */
	public static String format(Date date, String pattern) {
		if (date == null || pattern == null) {
			return null;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * The Chinese weekday of the date, 星期一 to 星期日. Null when the date is null.
	 */
	public static String weekday(Date date) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}

	/**
	 * Parses text with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd". Null when it does not match.
	 */
	public static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	/**
	 * Reads a date written "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when
	 * it is none of them.
	 */
	public static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			Date date = parse(text.trim(), pattern);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	/** Rewrites a date text (see parseDate) with the pattern; text it can't read comes back as is. */
	public static String formatDate(String text, String pattern) {
		Date date = parseDate(text);
		return date == null ? text : format(date, pattern);
	}
}
