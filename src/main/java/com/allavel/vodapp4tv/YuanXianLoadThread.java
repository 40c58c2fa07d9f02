package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.AssetListResult;
import com.allavel.common.service.AssetListService;
import com.allavel.common.util.UrlUtils;

/**
 * Loads a page of the theatre list (movies of the category 院线): the first page (reset, message
 * 1) or the next one (message 0); -1 when there is no answer.
 */
final class YuanXianLoadThread extends Thread {
	final YuanXianActivity activity;
	final boolean reset;

	YuanXianLoadThread(YuanXianActivity activity, boolean reset) {
		this.activity = activity;
		this.reset = reset;
	}

	@Override
	public final void run() {
		String url = UrlUtils.replace(AppConfig.solrAssetType10Url, "q=*%3A*",
				"q=category%3A" + UrlUtils.encode("(院线)", "UTF-8"));
		if (!reset) {
			url = url.replace("start=0", "start=" + activity.adapter.getCount());
		}
		AssetListResult result = AssetListService.getAssetList(activity, url);
		Message msg = Message.obtain(activity.handler);
		msg.what = result == null ? -1 : (reset ? 1 : 0);
		msg.obj = result;
		msg.sendToTarget();
	}
}
