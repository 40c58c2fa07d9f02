/*
 * Loads one page of assets off the main thread. It posts code 3 (reset) or 7 (next page), plus 6
 * when filters exist, to the activity's handler. It then picks a base URL by navType, builds and
 * fetches the query, and posts 1, 0 or -1 with the result. queryUrl is activity state that each
 * run overwrites.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.AssetListResult;
import com.allavel.common.service.AssetListService;

final class AssetListLoadThread extends Thread {
	final AssetListActivity activity;
	final boolean reset;
	
	AssetListLoadThread(AssetListActivity activity, boolean reset) {
  	this.activity = activity;
  	this.reset = reset;
  }
	
	@Override
	public final void run() {
		if (this.reset) {
			activity.handler.obtainMessage(0x3).sendToTarget();
		}else {
			activity.handler.obtainMessage(0x7).sendToTarget();
		}
		
		if (activity.filterViews != null && activity.filterViews.size() > 0) {
			activity.handler.obtainMessage(0x6).sendToTarget();
		}

  	Message msg = Message.obtain(activity.handler);
			  	
  	AssetListResult data = new AssetListResult();
  	
  	// navType 10, 11, 12, 13 or 16 selects a base URL from AppConfig; any other value keeps the
  	// previous queryUrl.
  	switch(activity.navType) {
  	case 10:
  		activity.queryUrl = AppConfig.solrAssetType10Url;
  		break;
  	case 11:
  		activity.queryUrl = AppConfig.solrAssetType11Url;
      break;
  	case 12:
  		activity.queryUrl = AppConfig.solrAssetType12Url;
      break;
  	case 13:
  		activity.queryUrl = AppConfig.solrAssetType13Url;
      break;
  	case 16:
  		activity.queryUrl = AppConfig.solrAssetType16Url;
      break;  		
  	default:
  		break;
  	}
  	
		// attach start and rows parameter
  	int itemCount = activity.assetAdapter.getCount();
  	// Paging needs the literal start=0 in the URL. With 40 items loaded it becomes start=40, while
  	// a reset keeps start=0.
  	if (itemCount != 0  && this.reset == false) {
  		activity.queryUrl = activity.queryUrl.replace("start=0", "start="+itemCount);
  	}
  	
  	// build the final url
  	activity.queryUrl = activity.buildQueryUrl();
  	
  	AppLog.debug(activity.TAG, "assetListUrl=="+activity.queryUrl);

  	// network
  	data = AssetListService.getAssetList(activity.getApplication(), activity.queryUrl);

  	// A null result sends -1 without data. Otherwise the result goes out as 1 for a reset or 0 for
  	// a next page.
  	if (data == null) {
  		msg.what = -1;
  	}else {
  		if (this.reset) {
  		  msg.what = 1;
  		}else {
  			msg.what = 0;
  		}
  		msg.obj = data;
  	}
  	msg.sendToTarget();
	}
}
