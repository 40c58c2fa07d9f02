package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.AppInfo;

/**
 * Cancels an app's download: its status leaves the downloading ones (26, 28), so the download
 * stops, and its dialog closes.
 */
final class DownloadCancelClickListener implements View.OnClickListener {
	final AppMarketActivity activity;
	final AppInfo appInfo;

	DownloadCancelClickListener(AppMarketActivity activity, AppInfo appInfo) {
		this.activity = activity;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View v) {
		activity.downloadStatusMap.put(appInfo.getId(), 27);
		activity.downloadDialog.dismiss();
	}
}
