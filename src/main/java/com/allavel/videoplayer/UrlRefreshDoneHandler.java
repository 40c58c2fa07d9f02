package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.task.SuccessCallback;

import java.util.Map;

/** The links are fresh: the URL plays (none came: the source prompt fetchPlayInfo showed stays). */
final class UrlRefreshDoneHandler extends SuccessCallback {
	final VideoPlayer4AliActivity activity;
	final int index;

	UrlRefreshDoneHandler(VideoPlayer4AliActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result) {
		if (result.containsKey("refreshed"))
			activity.checkAndPlay(index);
	}
}
