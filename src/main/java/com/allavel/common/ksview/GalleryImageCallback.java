package com.allavel.common.ksview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.BitmapLoader;

/**
 * Puts a loaded post picture into its gallery cell, unless the cell shows another post by now.
 */
final class GalleryImageCallback implements BitmapLoader.BitmapCallback {
	final MyScrollview.GalleryAdapter adapter;
	final ImageView imageView;

	GalleryImageCallback(MyScrollview.GalleryAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if (bitmap != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
