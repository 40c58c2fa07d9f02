/*
 * Puts a finished icon into the ranking detail grid. It looks for the view tagged with the icon's
 * URL, so only a view currently carrying that tag is updated, and the drawable is dropped when no
 * view has it.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class BangDanDetailImageCallback implements ImageLoader.ImageLoadCallback {
	final BangDanDetailActivity.GridAdapter adapter;

	BangDanDetailImageCallback(BangDanDetailActivity.GridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void imageLoaded(Drawable drawable, String iconUrl) {
		GridView gv = (GridView) this.adapter.activity.findViewById(R.id.bangdan_gv);
		ImageView iconView = (ImageView) gv.findViewWithTag(iconUrl);
		if(iconView != null){
			iconView.setImageDrawable(drawable);
		}
	}
}
