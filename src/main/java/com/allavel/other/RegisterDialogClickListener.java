/*
 * Builds and shows a fresh register dialog on each click and stores it in activity.registerDialog,
 * so message 6 of the activity handler can dismiss it later. Its two social login buttons get
 * listeners that reach the activity through this object's activity field.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.allavel.vodapp4tv.R;

final class RegisterDialogClickListener implements
		android.view.View.OnClickListener {
	RegisterDialogClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.registerDialog = new Dialog(activity,
				R.style.Translucent_NoTitle);
		activity.registerDialog.setContentView(R.layout.user_register);
		Button sinalogin = (Button) activity.registerDialog
				.findViewById(R.id.sina_login);
		Button qqlogin = (Button) activity.registerDialog.findViewById(R.id.qq_login);
		Dialog dialog = new Dialog(activity,
				R.style.Translucent_NoTitle);
		dialog.setContentView(R.layout.personalinfo_improve);
		// A button missing from the layout is skipped rather than causing a failure.
		if (sinalogin != null) {
			sinalogin.setOnClickListener(new SinaWeiboLoginListener(this));
		}
		if (qqlogin != null) {
			qqlogin.setOnClickListener(new QzoneLoginListener(this));
		}
		activity.registerDialog.show();
	}

	final SettingDetailActivity activity;
}
