package com.allavel.videoplayer;

import android.view.View;

/** Moving focus inside a player's settings restarts their 5-second auto-hide. */
final class SettingItemFocusListener implements View.OnFocusChangeListener {
	final VideoPlayerSWActivity activity;
	final VideoPlayer4AliActivity aliActivity;

	SettingItemFocusListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
		this.aliActivity = null;
	}

	SettingItemFocusListener(VideoPlayer4AliActivity activity) {
		this.activity = null;
		this.aliActivity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			return;
		}
		if (activity != null) {
			VideoPlayerSWActivity.scheduleSettingsHide(activity);
		} else {
			aliActivity.rescheduleSettingsHide();
		}
	}
}
