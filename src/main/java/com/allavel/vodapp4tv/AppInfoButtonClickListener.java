package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.AppInfo;

/**
 * The button of an app's info dialog: opens the installed app, installs a downloaded APK, or
 * downloads it.
 */
final class AppInfoButtonClickListener implements View.OnClickListener {
	final AppMarketActivity activity;
	final boolean installed;
	final AppInfo appInfo;

	AppInfoButtonClickListener(AppMarketActivity activity, boolean installed, AppInfo appInfo) {
		this.activity = activity;
		this.installed = installed;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View v) {
		activity.infoDialog.dismiss();
		if (installed) {
			activity.launchApp(appInfo.getPackageName());
		} else if (AppMarketActivity.checkDownloaded(activity, appInfo)) {
			AppMarketActivity.installApk(activity, appInfo);
		} else {
			AppMarketActivity.showDownloadDialog(activity, appInfo);
		}
	}
}
