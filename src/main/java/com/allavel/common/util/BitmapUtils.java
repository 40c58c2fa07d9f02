package com.allavel.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * Decodes a drawable resource. Returns null when there is no context, the resource is missing
	 * or not a bitmap, or memory runs out.
	 */
	public static Bitmap decodeResource(Context context, int resId) {
		if (context == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}
}
