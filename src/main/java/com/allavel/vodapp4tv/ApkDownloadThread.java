package com.allavel.vodapp4tv;

import com.allavel.common.model.AppInfo;

/**
 * Downloads an app's APK in the foreground (status 26) into its task file; a failure reports 21.
 */
final class ApkDownloadThread extends Thread {
	final AppMarketActivity activity;
	final AppInfo appInfo;

	ApkDownloadThread(AppMarketActivity activity, AppInfo appInfo) {
		this.activity = activity;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		try {
			activity.downloadStatusMap.put(appInfo.getId(), 26);
			activity.downloadApk(appInfo.getDownloadUrl(), activity.buildApkPath(appInfo, 26), appInfo);
		} catch (Exception e) {
			e.printStackTrace();
			activity.downloadHandler.sendEmptyMessage(21);
		}
	}
}
