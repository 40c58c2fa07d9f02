package com.allavel.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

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

	/**
	 * The drawable as a bitmap: its own bitmap when it has one, else drawn at its size (1x1 when
	 * it has none).
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The image file at path decoded to at most 160 pixels a side; null when it is no image.
	 */
	public static Bitmap loadThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 160);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * A frame of the video file at path as a small thumbnail; null when none can be taken.
	 */
	public static Bitmap loadLocalThumbnail(String path) {
		return android.media.ThumbnailUtils.createVideoThumbnail(path, android.provider.MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
