package com.allavel.common;

import android.content.Context;

import org.json.JSONObject;

/**
 * Loads a JSON document from the web service (network: off the UI thread).
 */
public final class RemoteDataLoader {

	private RemoteDataLoader() {
	}

	/** The document at url, or null when it can't be had or read. */
	public static JSONObject load(Context context, String url) {
		String text = HttpUtils.getUrlContentWithContext(context, url);
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
