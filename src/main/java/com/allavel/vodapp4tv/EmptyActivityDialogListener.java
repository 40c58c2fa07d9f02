/*
 * Dialog button listener with an empty body; pressing it has no effect beyond the dialog's own
 * default handling.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class EmptyActivityDialogListener implements DialogInterface.OnClickListener {
	EmptyActivityDialogListener(FileManagerActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
	}

	private final FileManagerActivity activity;
}
