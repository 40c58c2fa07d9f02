package com.allavel.vodapp4tv;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.ImageLoadCallback;

/**
 * Puts a loaded poster on the theatre grid's poster that still waits for that URL (its tag).
 */
final class YuanXianPosterCallback implements ImageLoadCallback {
	final YuanXianActivity.AssetListAdapter adapter;

	YuanXianPosterCallback(YuanXianActivity.AssetListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String url) {
		View grid = ((Activity) adapter.getContext()).findViewById(R.id.assetlist_gv);
		ImageView poster = grid == null ? null : (ImageView) grid.findViewWithTag(url);
		if (poster != null && drawable != null) {
			poster.setImageDrawable(drawable);
		}
	}
}
