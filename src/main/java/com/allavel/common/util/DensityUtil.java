package com.allavel.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the TV layouts, which are drawn for a screen 1280 pixels wide, scaled to the screen.
 */
public final class DensityUtil {

	private static final float DESIGN_WIDTH = 1280f;

	private DensityUtil() {
	}

	/** The padding around a text item: 10 design pixels, in screen pixels. */
	public static int getDefaultPadding(Context context) {
		return Math.round(10 * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
	}

	/** A text size of the design (in pixels) as dip on this screen. */
	public static float getTextSize(Context context, float size) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return size * metrics.widthPixels / DESIGN_WIDTH / metrics.density;
	}
}
