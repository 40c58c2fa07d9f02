package com.allavel.videoplayer;

import android.view.View;

/** Opens the player's settings. */
final class SettingButtonClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity activity;

	SettingButtonClickListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSettings();
	}
}
