package com.allavel.videoplayer;

import android.view.View;

/** 30 s back or on in the soft-decode player, once a segment has started; the seek bar takes the focus. */
class SeekButtonClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity activity;
	final boolean forward;

	SeekButtonClickListener(VideoPlayerSWActivity activity, boolean forward) {
		this.activity = activity;
		this.forward = forward;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentIndex >= 0 && activity.videoView != null) {
			activity.seeking = true;
			activity.playButton.clearFocus();
			activity.seekBar.requestFocus();
			if (forward) {
				activity.videoView.forward();
			} else {
				activity.videoView.rewind();
			}
		}
	}
}
