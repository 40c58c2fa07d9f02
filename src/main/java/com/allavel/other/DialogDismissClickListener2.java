/*
 * Click handler that closes the given dialog and then notifies the activity through its static
 * onDialogCancel method, in that order.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener2 implements
		android.view.View.OnClickListener {

	DialogDismissClickListener2(SettingDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		SettingDetailActivity.onDialogCancel(activity);
	}

	private SettingDetailActivity activity;
	private Dialog dialog;
}
