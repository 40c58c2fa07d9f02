/*
 * Click handler on the settings screen that starts the clear-cache flow by asking the user to
 * confirm first.
 */
package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

final class ClearCacheClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	ClearCacheClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// On the UI thread runOnUiThread runs the runnable at once, so the dialog appears during
		// this click.
		activity.runOnUiThread(new ClearCacheConfirmRunnable(this));
	}
}
