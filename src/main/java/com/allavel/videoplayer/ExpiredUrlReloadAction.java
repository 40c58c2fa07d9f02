package com.allavel.videoplayer;

import android.content.Intent;

import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.dialog.AsyncTaskDialog;
import com.allavel.common.model.VideoInfo;
import com.allavel.vodapp4tv.R;

/**
 * Expired links, "fetch again": fetches them behind a progress dialog, then plays the segment; a
 * failed fetch closes the player.
 */
final class ExpiredUrlReloadAction implements ActionDialog.ReloadListener {
	final VideoPlayerSWActivity activity;
	final int index;

	ExpiredUrlReloadAction(VideoPlayerSWActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onReload() {
		AsyncTaskDialog dialog = new AsyncTaskDialog(activity);
		dialog.setMessage(activity.getString(R.string.get_video_ing));
		dialog.setTask(new AsyncTaskDialog.Task() {
			public void run() throws Exception {
				Intent intent = activity.getIntent();
				VideoInfo result = activity.fetchEpgAndResolve(intent.getIntExtra("assetType", 0),
						intent.getLongExtra("assetId", 0L), intent.getLongExtra("itemId", 0L), activity.resourceCode);
				if (result != null) {
					activity.currentVideo = result;
					activity.lastFetchTime = System.currentTimeMillis();
				}
			}
		});
		dialog.setOnSuccess(new AsyncTaskDialog.OnSuccess() {
			public void onSuccess() {
				activity.refreshAndPlay(index);
			}
		});
		dialog.setOnFailure(new AsyncTaskDialog.OnFailure() {
			public void onFailure(Exception e) {
				activity.finish();
			}
		});
		dialog.show();
	}
}
