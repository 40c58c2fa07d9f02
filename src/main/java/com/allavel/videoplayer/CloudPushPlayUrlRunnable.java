package com.allavel.videoplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a segment's real URL on the UI thread, as a finished resolve does
 * (CloudPushEpisodeLoadCallback: title, description, URI, seek, start).
 */
final class CloudPushPlayUrlRunnable implements Runnable {
	final CloudPushEpisodeLoadRunnable task;
	final String realUrl;

	CloudPushPlayUrlRunnable(CloudPushEpisodeLoadRunnable task, String realUrl) {
		this.task = task;
		this.realUrl = realUrl;
	}

	@Override
	public void run() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("realUrl", realUrl);
		new CloudPushEpisodeLoadCallback(task.activity, task.index).onSuccess(task.activity, result);
	}
}
