package com.allavel.videoplayer;

/** Tells the partner's launcher (tcltv) where the soft-decode player stopped. */
final class PartnerPauseTask implements Runnable {
	final VideoPlayerSWActivity activity;

	PartnerPauseTask(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		VideoPlayerSWActivity.sendPlayStopBroadcast(activity);
	}
}
