/*
 * Poster click handler that plays the episode LoadFirstItemRunnable found, using play mode 0 and
 * no resource code.
 */
package com.allavel.newindex.activity;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
	
	ImageClickListener(SetImageClickRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public final void onClick(View v) {
		runnable.outer.activity.playItem(runnable.item, null, 0);
	}

	final SetImageClickRunnable runnable;
}
