package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

/** The links could not be fetched again: the player closes. */
final class UrlRefreshCancelHandler extends ErrorCallback {
	final VideoPlayer4AliActivity activity;

	UrlRefreshCancelHandler(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception e) {
		activity.finish();
	}
}
