package com.allavel.vodapp4tv;

import com.allavel.common.util.UrlUtils;

/**
 * Loads a page of Korean series: the series query narrowed to Korean productions, then the
 * library's page load (filters, paging, messages to the screen).
 */
final class HanjuLoadTask extends Thread {
	final AssetHanjuActivity activity;
	final boolean reset;

	HanjuLoadTask(AssetHanjuActivity activity, boolean reset) {
		this.activity = activity;
		this.reset = reset;
	}

	@Override
	public final void run() {
		activity.queryUrl = AppConfig.solrAssetType11Url + "&fq=origin%3A" + UrlUtils.encode("韩国", "UTF-8");
		new AssetListLoadThread(activity, reset).run();
	}
}
