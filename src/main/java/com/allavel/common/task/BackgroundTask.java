package com.allavel.common.task;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Work that a {@link ProgressTask} runs off the UI thread. What the work puts with
 * {@link #putResult(String, Object)} is handed to the {@link SuccessCallback}.
 */
public abstract class BackgroundTask {

	private final Map<String, Object> results = new HashMap<String, Object>();

	public abstract int doInBackground(Context context) throws Exception;

	protected void putResult(String key, Object value) {
		results.put(key, value);
	}

	Map<String, Object> getResults() {
		return results;
	}
}
