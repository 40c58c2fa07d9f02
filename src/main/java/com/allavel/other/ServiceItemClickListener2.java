/*
 * Opens the activity's service dialog with selector 2 for secondServiceView;
 * SettingItemClickListener7 passes the same view with selector 7.
 */
package com.allavel.other;

import android.view.View;

final class ServiceItemClickListener2 implements View.OnClickListener {
	final SettingDetailActivity activity;

	ServiceItemClickListener2(SettingDetailActivity settingDetailActivity) {
		this.activity = settingDetailActivity;
	}

	public final void onClick(View arg0) {
		activity.showServiceDialog(2, activity.secondServiceView);
	}
}
