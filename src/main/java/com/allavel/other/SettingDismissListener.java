/*
 * On every dismissal of the dialog, sets cancelled and returns detectState to 10. The detect
 * button then starts from its 10 branch next time.
 */
package com.allavel.other;

import android.content.DialogInterface;

import com.allavel.common.AppLog;

final class SettingDismissListener implements
		DialogInterface.OnDismissListener {
	final SettingDetailActivity activity;

	SettingDismissListener(SettingDetailActivity settingDetailActivity) {
		this.activity = settingDetailActivity;
	}

	public final void onDismiss(DialogInterface arg0) {
		AppLog.debug("SettingDetailActivity", "alertDialog onDismiss---");
		activity.cancelled = true;
		activity.detectState = 10;
	}
}
