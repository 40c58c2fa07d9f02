package com.allavel.videoplayer;

import android.widget.SeekBar;

/** Releasing the pushed-video player's seek bar seeks to its place. */
final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayer4AliActivity activity;

	PlayerSeekBarListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		if (activity.episodeIndex >= 0 && activity.videoView != null) {
			// 250 of 1000 on a 120000 ms video seeks to 30000.
			activity.videoView.seekTo((int) ((double) bar.getProgress() / bar.getMax() * activity.videoView.getDuration()));
		}
	}
}
