package com.allavel.videoplayer;

import android.os.MessageQueue;

/** Shows the controller once the first layout has settled, then lets it hide; runs once. */
final class PlayerIdleHandler implements MessageQueue.IdleHandler {
	final VideoPlayer4AliActivity activity;

	PlayerIdleHandler(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean queueIdle() {
		if (!activity.isFinishing()) {
			activity.showController();
			activity.scheduleHideController();
		}
		return false;
	}
}
