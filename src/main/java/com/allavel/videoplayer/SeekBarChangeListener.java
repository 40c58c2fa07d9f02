package com.allavel.videoplayer;

import android.widget.SeekBar;

/** Dragging the seek bar: progress updates pause while dragging, the release seeks. */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayerSWActivity activity;

	SeekBarChangeListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		VideoPlayerSWActivity.beginTouchSeeking(activity);
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		activity.touchSeeking = false;
		if (activity.currentIndex >= 0 && activity.videoView != null) {
			// 250 of 1000 on a 120000 ms video seeks to 30000.
			activity.videoView.seekTo((long) ((double) bar.getProgress() / bar.getMax() * activity.videoView.getDuration()));
		}
	}
}
