package com.allavel.videoplayer;

/** Goes on with the next segment of the soft-decode player, or closes it after the last. */
final class PlayerThreadTask implements Runnable {
	final VideoPlayerSWActivity activity;

	PlayerThreadTask(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final int next = activity.currentIndex + 1;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (next < activity.playlist.size()) {
					activity.playEpisode(next);
				} else {
					activity.finish();
				}
			}
		});
	}
}
