/*
 * View click listener that only closes the AlertDialog it was built with; nothing is created or
 * refreshed.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;

final class FolderDialogDismissListener implements View.OnClickListener {
	FolderDialogDismissListener(FileManagerActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
    	dialog.dismiss();
    }

	private final FileManagerActivity activity;
	private final AlertDialog dialog;
}
