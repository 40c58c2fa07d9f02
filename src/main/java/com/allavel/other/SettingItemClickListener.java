package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the setting item dialog with switchValues and 8 as its first argument.
 */
final class SettingItemClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	SettingItemClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SettingDetailActivity.showItemsDialog(activity, 8, activity.switchValues);
	}
}
