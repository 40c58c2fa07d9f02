/*
 * Dismiss listener whose onDismiss is empty, so closing an option dialog with it attached leaves
 * every setting as it was.
 */
package com.allavel.other;

import android.content.DialogInterface;

final class SettingOptionDismissListener implements
		android.content.DialogInterface.OnDismissListener {

	SettingOptionDismissListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface dialog) {
	}

	private SettingDetailActivity activity;
}
