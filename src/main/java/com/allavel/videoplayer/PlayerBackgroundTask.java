package com.allavel.videoplayer;

import android.content.Intent;

import com.allavel.common.model.VideoInfo;

/**
 * Retry: fetches the links of the player's source again and replays the segment from its
 * start. Failures are only logged.
 */
final class PlayerBackgroundTask implements Runnable {
	final VideoPlayerSWActivity activity;

	PlayerBackgroundTask(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Intent intent = activity.getIntent();
			VideoInfo result = activity.fetchEpgAndResolve(intent.getIntExtra("assetType", 0),
					intent.getLongExtra("assetId", 0L), intent.getLongExtra("itemId", 0L), activity.resourceCode);
			if (result != null) {
				activity.currentVideo = result;
				activity.lastFetchTime = System.currentTimeMillis();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.playEpisode(activity.currentIndex);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
