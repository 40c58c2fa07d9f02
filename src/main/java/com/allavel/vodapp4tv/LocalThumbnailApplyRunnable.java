/*
 * Sets a decoded bitmap on the ImageView held by its LocalThumbnailLoadThread; it is posted with
 * runOnUiThread so the view changes on the UI thread.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;

final class LocalThumbnailApplyRunnable implements Runnable {
	
	final LocalThumbnailLoadThread loader;
	final Bitmap bitmap;

	LocalThumbnailApplyRunnable(LocalThumbnailLoadThread loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		loader.imageView.setImageBitmap(bitmap);
	}

}
