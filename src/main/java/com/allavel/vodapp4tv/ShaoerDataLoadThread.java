package com.allavel.vodapp4tv;

/**
 * Loads a page of the children's assets: the children's query, then the library's page load
 * (filters, paging, messages to the screen).
 */
final class ShaoerDataLoadThread extends Thread {
	final ShaoerActivity activity;
	final boolean refresh;

	ShaoerDataLoadThread(ShaoerActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public final void run() {
		activity.queryUrl = AppConfig.solrShaoerUrl;
		new AssetListLoadThread(activity, refresh).run();
	}
}
