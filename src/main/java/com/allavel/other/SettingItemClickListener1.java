/*
 * Opens the activity's service dialog with selector 1 and firstServiceView; the sibling listeners
 * differ only in selector and view.
 */
package com.allavel.other;

import android.view.View;

final class SettingItemClickListener1 implements View.OnClickListener {
	final SettingDetailActivity activity;

	SettingItemClickListener1(SettingDetailActivity settingDetailActivity) {
		this.activity = settingDetailActivity;
	}

	public final void onClick(View arg0) {
		activity.showServiceDialog(1, activity.firstServiceView);
	}
}
