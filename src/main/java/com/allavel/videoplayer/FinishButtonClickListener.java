package com.allavel.videoplayer;

import android.view.View;

/** Leaves the player; the position is not read again on the way out. */
final class FinishButtonClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity activity;

	FinishButtonClickListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VideoPlayerSWActivity.skipNextPauseSave(activity);
		activity.finish();
	}
}
