package com.allavel.videoplayer;


import io.vov.vitamio.MediaPlayer;

/**
 * The soft-decode player's video is ready: the loading and error views go, the controls come
 * back, progress updates start while playing, and the stored position is sought.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerSWActivity activity;

	VideoPreparedListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.loadFailed = false;
		activity.sourceError = false;
		activity.playButton.setEnabled(true);
		PlayerViews.showVideo(activity);
		activity.applyScale(activity.fullScreen ? 0 : 1);
		if (activity.playbackRunning) {
			activity.scheduleControllerHide();
			if (!activity.mainHandler.hasMessages(0)) {
				activity.mainHandler.sendEmptyMessage(0);
			}
		}
		activity.seekBar.setEnabled(true);
		// Resumes at the played time unless a key seek is under way.
		if (activity.playedTime > 0 && !activity.seeking) {
			activity.videoView.seekTo(activity.playedTime);
		}
	}
}
