package com.allavel.videoplayer;

import android.view.View;

/** Opens the pushed-video player's settings. */
final class SettingClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;

	SettingClickListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSettingsDialog();
	}
}
