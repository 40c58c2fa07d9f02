package com.allavel.videoplayer;

import android.net.Uri;

/**
 * Starts one segment of the playlist: resolves its redirects off the UI thread, then plays it.
 * Indexes outside the playlist are ignored.
 */
final class PlayIndexTask implements Runnable {
	final VideoPlayerSWActivity activity;
	final int index;

	PlayIndexTask(VideoPlayerSWActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		if (index < 0 || index >= activity.playlist.size()) {
			return;
		}
		activity.currentIndex = index;
		final String url = activity.getRedirectedUrl(activity.playlist.get(index).url, activity.currentVideo);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.videoView.setVideoURI(Uri.parse(url));
				activity.videoView.start();
			}
		});
	}
}
