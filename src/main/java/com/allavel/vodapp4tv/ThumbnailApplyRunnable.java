/*
 * Sets a bitmap decoded by ThumbnailLoadThread on that loader's ImageView; it is posted with
 * runOnUiThread so the view changes on the UI thread.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;

final class ThumbnailApplyRunnable implements Runnable {
	
	final ThumbnailLoadThread loader;
	final Bitmap bitmap;

	ThumbnailApplyRunnable(ThumbnailLoadThread loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		loader.imageView.setImageBitmap(bitmap);
	}

}
