package com.allavel.videoplayer;

import android.os.MessageQueue;

/** Shows the controller once the first layout has settled, then lets it hide; runs once. */
final class ControllerIdleHandler implements MessageQueue.IdleHandler {
	final VideoPlayerSWActivity activity;

	ControllerIdleHandler(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean queueIdle() {
		if (!activity.isFinishing()) {
			activity.showController();
			activity.scheduleControllerHide();
		}
		return false;
	}
}
