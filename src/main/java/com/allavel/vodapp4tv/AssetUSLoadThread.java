/*
 * Runs the same load sequence and message codes as AssetListLoadThread for AssetUSActivity. The
 * difference is that the base URL is always solrAssetType11Url with a fixed, UTF-8 encoded origin
 * filter appended.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.AssetListResult;
import com.allavel.common.service.AssetListService;
import com.allavel.common.util.UrlUtils;

final class AssetUSLoadThread extends Thread {
	final AssetUSActivity activity;
	final boolean reset;
	
	AssetUSLoadThread(AssetUSActivity activity, boolean reset) {
		this.activity = activity;
		this.reset = reset;
	}
	
	@Override
	public final void run() {
		if (reset) {
			this.activity.handler.obtainMessage(0x3).sendToTarget();
		}else {
			this.activity.handler.obtainMessage(0x7).sendToTarget();
		}
		
		if (this.activity.filterViews != null && this.activity.filterViews.size() > 0) {
			this.activity.handler.obtainMessage(0x6).sendToTarget();
		}

		Message msg = Message.obtain(this.activity.handler);
			  	
		AssetListResult data = new AssetListResult();

		// Reassigning the base URL on every run keeps the origin filter from being appended more
		// than once across loads.
		this.activity.queryUrl = AppConfig.solrAssetType11Url;
		
		// attach origin fq parameter
		this.activity.queryUrl += "&fq=origin%3A" + UrlUtils.encode("美国","UTF-8");

		// attach start and rows parameter
		int itemCount = this.activity.assetAdapter.getCount();
		// With items already loaded and no reset, start=0 becomes the item count, so 20 items give
		// start=20.
		if (itemCount != 0  && reset == false) {
			this.activity.queryUrl = this.activity.queryUrl.replace("start=0", "start="+itemCount);
		}
		
		// build the final url
		this.activity.queryUrl = this.activity.buildQueryUrl();
		
		// network
		data = AssetListService.getAssetList(this.activity.getApplication(), this.activity.queryUrl);
		
		// A null result sends -1 for failure. Otherwise the result goes out as 1 for a reset or 0
		// for a next page.
		if (data == null) {
			msg.what = -1;
		}else {
			if (reset) {
			  msg.what = 1;
			}else {
				msg.what = 0;
			}
			msg.obj = data;
		}
		msg.sendToTarget();
	}
}
