package com.allavel.videoplayer;

import android.view.View;

/** 30 s back or on in the pushed-video player, once a segment has started. */
class AliSeekClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;
	final boolean forward;

	AliSeekClickListener(VideoPlayer4AliActivity activity, boolean forward) {
		this.activity = activity;
		this.forward = forward;
	}

	@Override
	public void onClick(View v) {
		if (activity.episodeIndex >= 0 && activity.videoView != null) {
			activity.isSeeking = true;
			activity.playButton.clearFocus();
			activity.seekBar.requestFocus();
			if (forward) {
				activity.videoView.seekForward();
			} else {
				activity.videoView.seekBackward();
			}
		}
	}
}
