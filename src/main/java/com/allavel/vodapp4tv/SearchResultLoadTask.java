package com.allavel.vodapp4tv;

import com.allavel.common.util.UrlUtils;

/**
 * Loads a page of the full search result: the search URL for the initials the search screen
 * passed, then the library's page load (filters, paging, messages to the screen).
 */
final class SearchResultLoadTask extends Thread {
	final AssestList4SearcherActivity activity;
	final boolean reset;

	SearchResultLoadTask(AssestList4SearcherActivity activity, boolean reset) {
		this.activity = activity;
		this.reset = reset;
	}

	@Override
	public final void run() {
		String query = activity.searchUrl == null ? "" : activity.searchUrl.trim().toLowerCase();
		activity.queryUrl = UrlUtils.replace(ApiUrls.SEARCH_URL, "{query}",
				UrlUtils.encode(query.replace(" ", "+"), "UTF-8")) + "&fq=type%3A0";
		new AssetListLoadThread(activity, reset).run();
	}
}
