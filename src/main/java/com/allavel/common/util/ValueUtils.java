package com.allavel.common.util;

/**
 * Value-or-default helpers: parse text into numbers and replace missing values with defaults.
 */
public final class ValueUtils {

	private ValueUtils() {
	}

	/**
	 * The text, or def when it is null.
	 */
	public static String defaultString(String value, String def) {
		return value != null ? value : def;
	}

	/**
	 * The number's int value, or def when it is null.
	 */
	public static int intValue(Number value, int def) {
		return value != null ? value.intValue() : def;
	}

	/**
	 * Parses the value's text (surrounding blanks ignored) as an int; def when it is null or not
	 * an int.
	 */
	public static int parseInt(Object value, int def) {
		if (value == null) {
			return def;
		}
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Parses the value's text (surrounding blanks ignored) as a long; def when it is null or not
	 * a long.
	 */
	public static long toLong(Object value, long def) {
		if (value == null) {
			return def;
		}
		try {
			return Long.parseLong(value.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * The value as text, or def when it is null.
	 */
	public static String asString(Object value, String def) {
		return value != null ? String.valueOf(value) : def;
	}

	/** The value, or def when it is null. */
	public static <T> T orDefault(T value, T def) {
		return value == null ? def : value;
	}
}
