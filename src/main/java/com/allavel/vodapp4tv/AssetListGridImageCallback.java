/*
 * Puts a loaded image into the asset grid's ImageView tagged with the image URL. It does nothing
 * when no such view exists or the drawable is null.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.ImageLoadCallback;

final class AssetListGridImageCallback implements ImageLoadCallback {
	final AssetListActivity.AssetAdapter gridHolder;
	
	AssetListGridImageCallback(AssetListActivity.AssetAdapter gridHolder) {
		this.gridHolder = gridHolder;
	}
	
	@Override
  public final void imageLoaded(Drawable drawable, String url) {
		// The grid is looked up by id on each callback rather than held in a field.
		ImageView imageView = (ImageView) ((GridView) gridHolder.activity.findViewById(R.id.assetlist_gv)).findViewWithTag(url);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
  }
}
