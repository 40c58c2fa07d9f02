/*
 * Cancel action for the rename dialog: it closes the AlertDialog it holds and leaves the file and
 * the list unchanged.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;

final class RenameDialogDismissListener implements View.OnClickListener {
    RenameDialogDismissListener(FileManagerActivity activity, AlertDialog dialog) {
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
