package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.AssetListResult;
import com.allavel.common.model.Asset;
import com.allavel.common.service.AssetListService;

import java.util.ArrayList;

/**
 * Asks the search service for the assets whose initials start with what was typed and hands them
 * to the screen (message 5; null obj when there is no answer).
 */
final class SearchThread extends Thread {
	final SearchActivity activity;
	final String url;
	final Message msg;

	SearchThread(SearchActivity activity, String url, Message msg) {
		this.activity = activity;
		this.url = url;
		this.msg = msg;
	}

	@Override
	public final void run() {
		AssetListResult result = AssetListService.getAssetList(activity, url);
		msg.what = 5;
		msg.obj = result == null ? null : new ArrayList<Asset>(result.getItems());
		msg.sendToTarget();
	}
}
