/*
 * Runnable whose run only posts a ResumeTask to the activity's UI thread, so it can be started
 * from any thread.
 */
package com.selrolor.kserver.player;

/**
 * 视频恢复播放计划器
 * 
 */
final class ResumeScheduler implements Runnable {
	final VideoPlayerV4Activity activity;

	ResumeScheduler(VideoPlayerV4Activity parent) {
		activity = parent;
	}

	public final void run() {
		activity.runOnUiThread(new ResumeTask(this));
	}
}
