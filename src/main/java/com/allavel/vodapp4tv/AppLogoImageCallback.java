package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Shows an app's logo in its info dialog once loaded.
 */
final class AppLogoImageCallback implements ImageLoader.ImageLoadCallback {
	final AppMarketActivity activity;
	final ImageView logoView;

	AppLogoImageCallback(AppMarketActivity activity, ImageView logoView) {
		this.activity = activity;
		this.logoView = logoView;
	}

	@Override
	public void imageLoaded(Drawable drawable, String url) {
		logoView.setImageDrawable(drawable);
	}
}
