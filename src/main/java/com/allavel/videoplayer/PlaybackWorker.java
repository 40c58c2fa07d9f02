package com.allavel.videoplayer;

/** Goes on with the next URL of the pushed-video player, or closes it after the last. */
final class PlaybackWorker implements Runnable {
	final VideoPlayer4AliActivity activity;

	PlaybackWorker(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final int next = activity.episodeIndex + 1;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (next < activity.playItems.size()) {
					activity.playEpisode(next);
				} else {
					activity.finish();
				}
			}
		});
	}
}
