/*
 * Opens the service dialog with selector 7 but passes secondServiceView, the same view
 * ServiceItemClickListener2 uses with selector 2.
 */
package com.allavel.other;

import android.view.View;

final class SettingItemClickListener7 implements View.OnClickListener {
	final SettingDetailActivity activity;

	SettingItemClickListener7(SettingDetailActivity settingDetailActivity) {
		this.activity = settingDetailActivity;
	}

	public final void onClick(View arg0) {
		activity.showServiceDialog(7, activity.secondServiceView);
	}
}
