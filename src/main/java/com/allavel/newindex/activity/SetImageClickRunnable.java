/*
 * Runs on the UI thread with the first episode found by LoadFirstItemRunnable and, if the poster
 * layout exists, gives it a click listener that plays that episode.
 */
package com.allavel.newindex.activity;

import android.view.View;

import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.R;

final class SetImageClickRunnable implements Runnable {
	
	SetImageClickRunnable(LoadFirstItemRunnable outer, AssetItem item) {
		this.outer = outer;
		this.item = item;
	}
	
	@Override
	public final void run() {
		View imgLayout = outer.activity.findViewById(R.id.assetimage_rl);
		if (imgLayout != null) {
			imgLayout.setOnClickListener(new ImageClickListener(this));
		}
	}
	
	final LoadFirstItemRunnable outer;
	final AssetItem item;
}
