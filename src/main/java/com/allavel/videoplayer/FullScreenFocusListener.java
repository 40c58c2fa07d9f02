package com.allavel.videoplayer;

import android.view.View;

/** The scale button has no label: focusing it keeps the controller up for another 5 seconds. */
final class FullScreenFocusListener implements View.OnFocusChangeListener {
	final VideoPlayer4AliActivity activity;

	FullScreenFocusListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.scheduleHideController();
		}
	}
}
