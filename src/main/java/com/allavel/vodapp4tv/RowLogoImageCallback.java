package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Shows an app's logo in its market row once loaded.
 */
final class RowLogoImageCallback implements ImageLoader.ImageLoadCallback {
	final AppMarketActivity.AppAdapter adapter;
	final ImageView logoView;

	RowLogoImageCallback(AppMarketActivity.AppAdapter adapter, ImageView logoView) {
		this.adapter = adapter;
		this.logoView = logoView;
	}

	@Override
	public void imageLoaded(Drawable drawable, String url) {
		logoView.setImageDrawable(drawable);
	}
}
