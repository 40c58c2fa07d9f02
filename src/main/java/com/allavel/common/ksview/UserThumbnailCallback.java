package com.allavel.common.ksview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.BitmapLoader;

/**
 * Puts a loaded avatar into the user info panel.
 */
final class UserThumbnailCallback implements BitmapLoader.BitmapCallback {
	final MyScrollview scrollView;
	final ImageView imageView;

	UserThumbnailCallback(MyScrollview scrollView, ImageView imageView) {
		this.scrollView = scrollView;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
