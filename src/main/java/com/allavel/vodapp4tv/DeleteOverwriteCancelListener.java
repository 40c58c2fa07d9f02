/*
 * Negative button of the overwrite prompt for a move. Its body is empty, so no move starts and
 * nothing on disk changes.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class DeleteOverwriteCancelListener implements DialogInterface.OnClickListener {
	DeleteOverwriteCancelListener(FileOperationClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		
	}

	private final FileOperationClickListener parent;
}
