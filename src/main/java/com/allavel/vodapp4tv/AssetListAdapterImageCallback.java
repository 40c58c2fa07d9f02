/*
 * Receives images loaded for the vote list and puts each one into the list's ImageView whose tag
 * equals the image URL.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.ImageLoadCallback;

final class AssetListAdapterImageCallback implements ImageLoadCallback {
	final AssetListActivity.VoteAdapter adapter;
	
	AssetListAdapterImageCallback(AssetListActivity.VoteAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void imageLoaded(Drawable drawable, String url) {
		// findViewWithTag compares tags with equals, so only a view still tagged with this URL
		// matches. If none matches, or no drawable arrived, nothing changes.
		ImageView imageView = (ImageView) this.adapter.activity.voteListView.findViewWithTag(url);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
