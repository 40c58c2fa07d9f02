package com.allavel.videoplayer;

/**
 * Retry in the pushed-video player: fetches the links again (an asset) and replays the URL from
 * its start. Failures are only logged.
 */
final class PlaybackJob implements Runnable {
	final VideoPlayer4AliActivity activity;

	PlaybackJob(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.getIntent().getStringArrayListExtra("urls") == null) {
				new UrlRefreshTask(activity, activity.episodeIndex).doInBackground(activity);
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.playEpisode(activity.episodeIndex);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
