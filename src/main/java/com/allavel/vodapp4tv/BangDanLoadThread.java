/*
 * Background thread that loads the ranking categories for BangDanActivity. It posts 3 to show
 * loading, and fills the package name, partner string and app version into AppConfig.filmsUrl. It
 * then posts 0 with a non-empty list, or -1 when the result is null or empty.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.model.FilmInfo;
import com.allavel.common.util.UrlUtils;

import java.util.List;

final class BangDanLoadThread extends Thread {
	/**
	 * Set true here and in the constructor, and nothing in this class changes it, so the loading
	 * message is sent on every run.
	 */
	private boolean showLoading = true;
	
	final BangDanActivity activity;

	BangDanLoadThread(BangDanActivity bangDanActivity) {
		super();
		this.activity = bangDanActivity;
		
		showLoading = true;
	}

	@Override
	public final void run() {
		try {
			if(showLoading){
				Message msg = this.activity.handler.obtainMessage();
				msg.what = 3;
				msg.sendToTarget();
			}
			
			String BangDanURL = UrlUtils.replace(AppConfig.filmsUrl, "{packageName}", this.activity.context.getPackageName());
			BangDanURL = UrlUtils.replace(BangDanURL, "{partner}", this.activity.context.getString(R.string.partner));
			// The version is versionName, a dot, then versionCode. For example, name "2.1" with
			// code 15 gives "2.1.15".
			BangDanURL = UrlUtils.replace(BangDanURL, "{appVersion}", this.activity.context.getPackageManager().getPackageInfo(this.activity.context.getPackageName(), 0).versionName + "." + this.activity.context.getPackageManager().getPackageInfo(this.activity.context.getPackageName(), 0).versionCode);
			List<FilmInfo> categoryList = com.allavel.common.data.DataClient.loadBangDanCategories(BangDanURL);
			if(categoryList != null && categoryList.size() > 0){
				Message msg = this.activity.handler.obtainMessage();
				msg.what = 0;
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
