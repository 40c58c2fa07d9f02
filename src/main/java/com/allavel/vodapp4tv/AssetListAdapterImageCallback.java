package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.AsyncImageLoader.ImageLoadCallback;

/**
 * Sets a downloaded image on the comment list view tagged with its URL.
 */
final class AssetListAdapterImageCallback implements ImageLoadCallback {
	final AssetListActivity.AssetListAdapter adapter;
	
	AssetListAdapterImageCallback(AssetListActivity.AssetListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void imageLoaded(Drawable drawable, String url) {
		// A view re-tagged for another URL is not found here, so the image is not set.
		ImageView imageView = (ImageView) this.adapter.activity.commentList.findViewWithTag(url);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
