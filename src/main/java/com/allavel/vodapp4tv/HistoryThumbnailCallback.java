/*
 * Receives drawables from the image loader and puts each one on the history grid's ImageView that
 * is tagged with the loaded URL.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.ImageLoadCallback;

final class HistoryThumbnailCallback implements ImageLoadCallback {
	
	final HistoryActivity.HistoryAssetAdapter adapter;

	HistoryThumbnailCallback(HistoryActivity.HistoryAssetAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String url) {
		GridView gridView = (GridView)adapter.activity.findViewById(R.id.historyassetlist_gv);
		// If no view in the grid carries this URL as its tag, for example because the cell now
		// shows another item, the image is dropped.
		ImageView imageView = (ImageView)gridView.findViewWithTag(url);
        if (imageView != null){
            imageView.setImageDrawable(drawable);
        }	
	}

}
