/*
 * Dismiss listener whose onDismiss is empty, so closing a dialog with it attached changes no
 * state.
 */
package com.allavel.other;

import android.content.DialogInterface;

final class SettingDialogDismissListener implements
		android.content.DialogInterface.OnDismissListener {

	SettingDialogDismissListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface dialog) {
	}

	private SettingDetailActivity activity;
}
