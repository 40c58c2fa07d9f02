package com.allavel.other;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/** Shows a wallpaper's thumbnail in its row once it has loaded. */
final class PosterCallback implements ImageLoader.ImageLoadCallback {
	final SetWallpaperActivity.WallpaperAdapter adapter;
	final ImageView poster;

	PosterCallback(SetWallpaperActivity.WallpaperAdapter adapter, ImageView poster) {
		this.adapter = adapter;
		this.poster = poster;
	}

	public void imageLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			poster.setImageDrawable(drawable);
		}
	}
}
