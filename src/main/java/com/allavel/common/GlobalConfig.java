package com.allavel.common;

/**
 * App-wide values shared between screens: the splash background image URLs read from the
 * background config (day and night).
 */
public final class GlobalConfig {

	/** URL of the splash image shown from 07:00 to 17:59. */
	public static String dayBackgroundImage;

	/** URL of the splash image shown at night. */
	public static String nightBackgroundImage;

	private GlobalConfig() {
	}
}
