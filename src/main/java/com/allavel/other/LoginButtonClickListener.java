package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

/** The login dialog's button: logs in with the name and password typed. */
final class LoginButtonClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	LoginButtonClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SettingDetailActivity.login(activity, activity.loginDialog);
	}
}
