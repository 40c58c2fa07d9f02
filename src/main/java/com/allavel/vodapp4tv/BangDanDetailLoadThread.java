/*
 * Background thread that fetches one page of a ranking's films and reports to activity.handler. It
 * first posts 3 (refresh) or 7 (next page) to show loading. It then builds the URL from
 * AppConfig.findMetapdUrl with the activity's filmId and loads the list. Finally it posts 0 or 1
 * with the list, or -1 when nothing came back. An exception is only printed and no result message
 * is sent, so the loading view stays up.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.model.FilmAsset;
import com.allavel.common.util.UrlUtils;

import java.util.List;

final class BangDanDetailLoadThread extends Thread {
	final BangDanDetailActivity activity;
	/**
	 * True replaces the grid (result code 0 and the template's start offset). False appends the
	 * next page (code 1).
	 */
	final boolean refresh;

	BangDanDetailLoadThread(BangDanDetailActivity bangDanDetailActivity, boolean z) {
		super();
		this.activity = bangDanDetailActivity;
		refresh=z;
	}

	@Override
	public final void run() {
		try {
			if(refresh){
				//刷新
				Message msg = this.activity.handler.obtainMessage();
				msg.what = 3;
				msg.sendToTarget();
			}else{
				//加载
				Message msg = this.activity.handler.obtainMessage();
				msg.what = 7;
				msg.sendToTarget();
			}
			String getAssetUrl = UrlUtils.replace(AppConfig.findMetapdUrl, "{filmid}", this.activity.filmId);
			 
			int count = this.activity.adapter.getCount();
			// Paging offsets by the number of items already in the adapter. For example, with 20
			// loaded, "start=0" becomes "start=20". A refresh, or an empty adapter, keeps start=0.
			if(count != 0 && !refresh){
				getAssetUrl = UrlUtils.replace(getAssetUrl, "start=0", "start="+count);
			}
			List<FilmAsset> categoryList = com.allavel.common.data.DataClient.loadFilmItems(getAssetUrl);
			if (categoryList != null && categoryList.size() > 0) {
				Message msg = this.activity.handler.obtainMessage(); 
				if(refresh){
					msg.what = 0;
				}else{
					msg.what = 1;
				}
				msg.obj = categoryList;
				msg.sendToTarget();
			}else{
				Message msg = this.activity.handler.obtainMessage();
				msg.what = -1;
				msg.sendToTarget();
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
