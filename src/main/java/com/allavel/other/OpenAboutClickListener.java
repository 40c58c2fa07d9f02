/*
 * Click handler that opens the about screen by posting OpenAboutRunnable, which runs at once
 * because the click is on the UI thread.
 */
package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

final class OpenAboutClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	OpenAboutClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.runOnUiThread(new OpenAboutRunnable(this));
	}
}
