package com.allavel.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.allavel.common.model.AssetItem;
import com.allavel.common.model.VideoInfo;
import com.allavel.vodapp4tv.R;

/**
 * Loads what the pushed-video player plays: the URLs a phone pushed (extra "urls", with its
 * "referer"), or else the episode's sources, resolved. Then a URL starts on the UI thread; with
 * onResume set, the one and the time stored by onPause and onDestroy.
 */
final class AssetLoadRunnable implements Runnable {
	final VideoPlayer4AliActivity activity;
	final AssetItem assetItem;
	final String resourceCode;
	final boolean onResume;

	AssetLoadRunnable(VideoPlayer4AliActivity activity, AssetItem assetItem, String resourceCode, boolean onResume) {
		this.activity = activity;
		this.assetItem = assetItem;
		this.resourceCode = resourceCode;
		this.onResume = onResume;
	}

	@Override
	public void run() {
		try {
			Intent intent = activity.getIntent();
			if (assetItem != null) {
				activity.assetItem = assetItem;
				// the links are fetched for the episode that plays now
				intent.putExtra("itemId", assetItem.getItemId());
			}
			if (activity.assetItems == null) {
				activity.assetItems = activity.loadEpisodes(activity.assetItem);
			}
			VideoInfo result = activity.startersVideo();
			if (result == null) {
				String code = resourceCode != null ? resourceCode : activity.resourceCode;
				result = activity.fetchPlayInfo(intent.getIntExtra("assetType", 0),
						intent.getLongExtra("assetId", 0L), intent.getLongExtra("itemId", 0L), code);
			}
			if (result == null) {
				return;
			}
			activity.playInfo = result;
			// the progress of the episode that plays now is stored again
			activity.skipSave = false;
			activity.fetchTime = System.currentTimeMillis();
			activity.playItems.clear();
			for (String url : result.getUrls()) {
				activity.playItems.add(activity.new PlayItem(activity.assetName, String.valueOf(activity.playItems.size()), url));
			}
			int index = 0;
			if (onResume) {
				SharedPreferences settings = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), Context.MODE_PRIVATE);
				index = settings.getInt(result.getReferer() + "_" + result.getName() + "_position", 0);
				if (activity.playedTime == 0) {
					activity.playedTime = settings.getInt(result.getReferer() + "_" + result.getName() + "_playedTime", 0);
				}
			}
			final int start = index < 0 ? 0 : index;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.checkAndPlay(start);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			activity.showNotice(String.valueOf(e.getMessage()));
			activity.finish();
		}
	}
}
