package com.allavel.other;

import com.allavel.common.file.FileUtils;

import java.io.File;

/**
 * Deletes the app's cache folder's contents (downloaded images, wallpapers), then tells the user.
 */
final class ClearCacheRunnable implements Runnable {

	final ConfirmClearCacheListener parent;

	ClearCacheRunnable(ConfirmClearCacheListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		SettingDetailActivity activity = parent.parent.parent.activity;
		File[] files = activity.getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				FileUtils.delete(file);
			}
		}
		activity.runOnUiThread(new CacheClearedToastRunnable(this));
	}
}
