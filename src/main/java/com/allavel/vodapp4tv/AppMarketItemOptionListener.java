package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.model.AppInfo;

import java.io.File;

/**
 * The long-press options of a downloaded app: 0 downloads it again, 1 deletes the downloaded file.
 */
final class AppMarketItemOptionListener implements DialogInterface.OnClickListener {
	final AppMarketItemLongClickListener listener;
	final AppInfo appInfo;

	AppMarketItemOptionListener(AppMarketItemLongClickListener listener, AppInfo appInfo) {
		this.listener = listener;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppMarketActivity activity = listener.activity;
		new File(activity.buildApkPath(appInfo, 20)).delete();
		if (which == 0) {
			AppMarketActivity.showDownloadDialog(activity, appInfo);
		}
	}
}
