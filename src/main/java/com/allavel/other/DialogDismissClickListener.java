/*
 * Close button of a settings dialog. It dismisses the dialog first, then tells the activity
 * through onDialogDismissed.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DialogDismissClickListener implements OnClickListener {

	final SettingDetailActivity activity;
	final Dialog dialog;

	DialogDismissClickListener(SettingDetailActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.onDialogDismissed();
	}
}
