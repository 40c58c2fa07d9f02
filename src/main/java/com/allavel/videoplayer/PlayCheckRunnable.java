package com.allavel.videoplayer;

/**
 * Starts one URL of the pushed-video player's list: resolves its redirects off the UI thread,
 * then plays it. Indexes outside the list are ignored.
 */
final class PlayCheckRunnable implements Runnable {
	final VideoPlayer4AliActivity activity;
	final int index;

	PlayCheckRunnable(VideoPlayer4AliActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		if (index < 0 || index >= activity.playItems.size()) {
			return;
		}
		activity.episodeIndex = index;
		final String url = activity.getRedirectedUrl(activity.playItems.get(index).url, activity.playInfo);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.videoView.setVideoPath(url);
				activity.videoView.start();
			}
		});
	}
}
