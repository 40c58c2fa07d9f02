/*
 * Opens the activity's service dialog with selector 3 and thirdServiceView, following the same
 * pattern as selectors 1, 2 and 7.
 */
package com.allavel.other;

import android.view.View;

final class SettingItemClickListener3 implements View.OnClickListener {
	final SettingDetailActivity activity;

	SettingItemClickListener3(SettingDetailActivity settingDetailActivity) {
		this.activity = settingDetailActivity;
	}

	public final void onClick(View arg0) {
		activity.showServiceDialog(3, activity.thirdServiceView);
	}
}
