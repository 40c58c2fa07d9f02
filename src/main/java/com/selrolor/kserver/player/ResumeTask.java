/*
 * On the UI thread, restarts the VideoView and shows the pause image, but only when the activity's
 * playing flag says playback is wanted.
 */
package com.selrolor.kserver.player;

import com.selrolor.kserver.R;

/**
 * 
 * 视频恢复播放计划任务
 * 
 */
final class ResumeTask implements Runnable {

	final ResumeScheduler parent;

	ResumeTask(ResumeScheduler parent) {
		this.parent = parent;
	}

	public final void run() {
		if (parent.activity.playing) {
			parent.activity.videoView.start();
			parent.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
		}
	}
}
