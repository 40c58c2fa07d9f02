package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.model.AppInfo;

/**
 * The download dialog was cancelled: the download goes on in the background (status 28).
 */
final class DownloadDialogCancelListener implements DialogInterface.OnCancelListener {
	final AppMarketActivity activity;
	final AppInfo appInfo;

	DownloadDialogCancelListener(AppMarketActivity activity, AppInfo appInfo) {
		this.activity = activity;
		this.appInfo = appInfo;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.downloadStatusMap.put(appInfo.getId(), 28);
	}
}
