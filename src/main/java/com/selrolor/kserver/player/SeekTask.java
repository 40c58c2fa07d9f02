/*
 * Clears preparing, resets playback, requests orientation 0 if needed, seeks to the given
 * position, then starts background loading.
 */
package com.selrolor.kserver.player;

/**
 * 
 * 视频播放计划任务
 * 
 */
final class SeekTask implements Runnable {
	final VideoPlayerV4Activity activity;
	final int position;

	SeekTask(VideoPlayerV4Activity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public final void run() {
		this.activity.preparing = false;
		this.activity.resetPlayback();
		if (this.activity.getRequestedOrientation() != 0) {
			this.activity.setRequestedOrientation(0);
		}
		// Before preparation seekTo only stores the position in seekWhenPrepared, and
		// PreparedListener applies it later.
		this.activity.videoView.seekTo(this.position);
		activity.startBackgroundLoad();
	}
}
