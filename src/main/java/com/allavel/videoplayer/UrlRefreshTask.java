package com.allavel.videoplayer;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.model.VideoInfo;
import com.allavel.common.task.BackgroundTask;

/** Fetches the links of the pushed-video player's asset again (they had expired). */
final class UrlRefreshTask extends BackgroundTask {
	final VideoPlayer4AliActivity activity;
	final int index;

	UrlRefreshTask(VideoPlayer4AliActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public int doInBackground(Context context) throws Exception {
		Intent intent = activity.getIntent();
		VideoInfo result = activity.fetchPlayInfo(intent.getIntExtra("assetType", 0),
				intent.getLongExtra("assetId", 0L), intent.getLongExtra("itemId", 0L), activity.resourceCode);
		if (result != null) {
			activity.playInfo = result;
			activity.fetchTime = System.currentTimeMillis();
			putResult("refreshed", Boolean.TRUE);
		}
		return 0;
	}
}
