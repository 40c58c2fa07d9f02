package com.selrolor.kserver.player;

/**
 * Loads the episode at an index: the player's playEpisode, handed to the UI thread because it
 * touches the views.
 */
final class EpisodeLoadTask implements Runnable {

	final VideoPlayerV4Activity activity;

	final int index;

	EpisodeLoadTask(VideoPlayerV4Activity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.playEpisode(index);
			}
		});
	}
}
