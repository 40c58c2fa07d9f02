/*
 * Click handler that forwards every click to the activity's onActionClick, whichever view was
 * clicked.
 */
package com.allavel.other;

import android.view.View;

final class SettingDetailActionListener implements
		android.view.View.OnClickListener {

	SettingDetailActionListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.onActionClick();
	}

	private SettingDetailActivity activity;
}
