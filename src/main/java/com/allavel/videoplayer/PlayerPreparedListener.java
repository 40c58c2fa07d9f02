package com.allavel.videoplayer;

import android.media.MediaPlayer;

/**
 * The pushed-video player's video is ready: the loading and error views go, the controls come
 * back, progress updates start while playing, and the stored position (or the skipped
 * preamble) is sought.
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayer4AliActivity activity;

	PlayerPreparedListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.hasError = false;
		activity.isLoading = false;
		activity.playButton.setEnabled(true);
		PlayerViews.showVideo(activity);
		activity.videoView.setFullScreen(activity.isFullScreen);
		if (activity.isPlayToggle) {
			activity.scheduleHideController();
			if (!activity.mainHandler.hasMessages(0)) {
				activity.mainHandler.sendEmptyMessage(0);
			}
		}
		activity.seekBar.setEnabled(true);
		if (activity.playedTime > 0 && !activity.isSeeking) {
			activity.videoView.seekTo(activity.playedTime);
		}
	}
}
