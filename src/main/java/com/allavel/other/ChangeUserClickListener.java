package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

/** The "change user" row: lists the accounts bound to this device to switch to or unbind. */
final class ChangeUserClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	ChangeUserClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loginCloudAccount();
	}
}
