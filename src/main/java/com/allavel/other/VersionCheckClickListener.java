/*
 * Starts a version check from the settings screen. It first shows a toast saying the check was
 * submitted, then asks VersionUpdater to check for an update.
 */
package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

final class VersionCheckClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	VersionCheckClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Running on the UI thread, the toast runnable executes before checkUpdate is called.
		activity.runOnUiThread(new VersionCheckToastRunnable(this));
		com.allavel.common.VersionUpdater.checkUpdate(activity, false);
	}
}
