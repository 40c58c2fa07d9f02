package com.allavel.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes for screens other than the 1920-pixel-wide one the layouts were drawn for.
 */
public final class ScreenUtils {

	private static final float DESIGN_WIDTH = 1920f;

	private ScreenUtils() {
	}

	/** The size scaled by the screen's width against 1920 pixels. */
	public static float scaleSize(Context context, float size) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return size * metrics.widthPixels / DESIGN_WIDTH;
	}
}
