/*
 * Receives a loaded poster: it sets the drawable on the related-assets grid cell tagged with the
 * image URL, and copies it as a bitmap into the image view given at construction.
 */
package com.allavel.newindex.activity;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;
import com.allavel.common.util.BitmapUtils;
import com.allavel.vodapp4tv.R;

final class RelationImageCallback implements ImageLoader.ImageLoadCallback {
	
	RelationImageCallback(AssetInfoBaseActivity.RelationHolder holder, ImageView imageView) {
		this.holder = holder;
		this.imageView = imageView;
	}

	@Override
	public final void imageLoaded(Drawable image, String smallPhotoUrl) {
		GridView grid = (GridView) holder.outer.findViewById(R.id.relationAsset_gv);
    	ImageView imgView = (ImageView)grid.findViewWithTag(smallPhotoUrl);
    	// Matching by tag means only a cell still tagged with this URL gets the image; a null
    	// image changes no view.
    	if (imgView != null && image != null) {
    		imgView.setImageDrawable(image);
    	}
    	if (image != null && imageView != null) {
    		imageView.setImageBitmap(BitmapUtils.toBitmap(image));
    	}
	}
	
	final AssetInfoBaseActivity.RelationHolder holder;
	final ImageView imageView;
}
