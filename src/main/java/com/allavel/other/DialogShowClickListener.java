/*
 * Click handler that passes the activity's popupDialog to the static showDialog helper, reading
 * the field at click time rather than at construction.
 */
package com.allavel.other;

import android.view.View;

final class DialogShowClickListener implements
		android.view.View.OnClickListener {

	DialogShowClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		SettingDetailActivity.showDialog(activity, activity.popupDialog);
	}

	private SettingDetailActivity activity;
}
