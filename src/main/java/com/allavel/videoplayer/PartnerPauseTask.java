package com.allavel.videoplayer;

/** Tells the partner's launcher (tcltv) where a player stopped. */
final class PartnerPauseTask implements Runnable {
	final VideoPlayerSWActivity activity;
	final VideoPlayer4AliActivity aliActivity;

	PartnerPauseTask(VideoPlayerSWActivity activity) {
		this.activity = activity;
		this.aliActivity = null;
	}

	PartnerPauseTask(VideoPlayer4AliActivity activity) {
		this.activity = null;
		this.aliActivity = activity;
	}

	@Override
	public void run() {
		if (activity != null) {
			VideoPlayerSWActivity.sendPlayStopBroadcast(activity);
		} else {
			aliActivity.sendPlayStopBroadcast();
		}
	}
}
