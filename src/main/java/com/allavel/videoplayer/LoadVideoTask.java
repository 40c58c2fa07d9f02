package com.allavel.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.allavel.common.model.AssetItem;
import com.allavel.common.model.VideoInfo;
import com.allavel.vodapp4tv.R;

/**
 * Fetches the sources of the episode, resolves them into the playlist and starts a segment on
 * the UI thread. A null resourceCode means the player's own; with resume set, the segment and
 * time come from the progress onPause and onDestroy stored.
 */
final class LoadVideoTask implements Runnable {
	final VideoPlayerSWActivity activity;
	final AssetItem video;
	final String resourceCode;
	final boolean resume;

	LoadVideoTask(VideoPlayerSWActivity activity, AssetItem video, String resourceCode, boolean resume) {
		this.activity = activity;
		this.video = video;
		this.resourceCode = resourceCode;
		this.resume = resume;
	}

	@Override
	public void run() {
		try {
			Intent intent = activity.getIntent();
			if (video != null) {
				activity.assetItem = video;
				// the links are fetched for the episode that plays now
				intent.putExtra("itemId", video.getItemId());
			}
			if (activity.assetItems == null) {
				activity.assetItems = activity.loadEpisodes(activity.assetItem);
			}
			if (intent.getLongExtra("itemId", 0L) == 0 && activity.assetItem != null) {
				// an episode handed over without its item id is found by its number
				activity.assetItem = PlayerSuperAcctivity.listedEpisode(activity.assetItems, activity.assetItem);
				intent.putExtra("itemId", activity.assetItem.getItemId());
			}
			// the files or links the starter handed over (the download list's chapter files) play as they are
			VideoInfo result = activity.startersVideo();
			if (result == null) {
				String code = resourceCode != null ? resourceCode : activity.resourceCode;
				result = activity.fetchEpgAndResolve(intent.getIntExtra("assetType", 0),
						intent.getLongExtra("assetId", 0L), intent.getLongExtra("itemId", 0L), code);
			}
			if (result == null) {
				return;
			}
			activity.currentVideo = result;
			// the progress of the episode that plays now is stored again
			activity.skipSaveProgress = false;
			activity.lastFetchTime = System.currentTimeMillis();
			activity.playlist.clear();
			for (String url : result.getUrls()) {
				activity.playlist.add(activity.new StreamEntry(String.valueOf(activity.playlist.size()), url, activity.assetName));
			}
			int index = 0;
			if (resume) {
				SharedPreferences settings = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), Context.MODE_PRIVATE);
				index = settings.getInt(result.getReferer() + "_" + result.getName() + "_position", 0);
				// A played time kept in memory (from onPause) wins over the stored one.
				if (activity.playedTime == 0) {
					activity.playedTime = settings.getInt(result.getReferer() + "_" + result.getName() + "_playedTime", 0);
				}
			}
			// The stored position is -1 when no segment had started.
			final int start = index < 0 ? 0 : index;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.refreshAndPlay(start);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			VideoPlayerSWActivity.sendSourceMessage(activity, String.valueOf(e.getMessage()));
			activity.finish();
		}
	}
}
