package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.BitmapLoader;

/**
 * Shows an app's icon once loaded, unless its view shows another app by now.
 */
final class AppListMoreIconCallback implements BitmapLoader.BitmapCallback {
	final MainAppListMoreActivity.MoreAppListAdapter adapter;
	final ImageView iconView;

	AppListMoreIconCallback(MainAppListMoreActivity.MoreAppListAdapter adapter, ImageView iconView) {
		this.adapter = adapter;
		this.iconView = iconView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if (url.equals(iconView.getTag())) {
			iconView.setImageBitmap(bitmap);
		}
	}
}
