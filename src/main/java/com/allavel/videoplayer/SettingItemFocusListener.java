package com.allavel.videoplayer;

import android.view.View;

/** Moving focus inside the settings restarts their 5-second auto-hide. */
final class SettingItemFocusListener implements View.OnFocusChangeListener {
	final VideoPlayerSWActivity activity;

	SettingItemFocusListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			VideoPlayerSWActivity.scheduleSettingsHide(activity);
		}
	}
}
