package com.allavel.common.util;

/**
 * Screen size helpers.
 */
public final class DisplayUtil {

	private DisplayUtil() {
	}

	/**
	 * How many pixels one layout pixel of a screen designed at baseDensity takes at density, e.g.
	 * 1.5 for density 1.5 and base 1.
	 */
	public static double getScale(float density, int baseDensity) {
		return density / baseDensity;
	}
}
