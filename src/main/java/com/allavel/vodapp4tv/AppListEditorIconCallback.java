package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.allavel.common.BitmapLoader;

/**
 * Shows an app's icon in a home app list once loaded, unless its view shows another app by now.
 */
class AppListEditorIconCallback implements BitmapLoader.BitmapCallback {
	final ArrayAdapter adapter;
	final ImageView iconView;

	AppListEditorIconCallback(ArrayAdapter adapter, ImageView iconView) {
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
