/*
 * Negative button of the overwrite prompt for a copy; its body is empty, so the copy never starts
 * and nothing on disk changes.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class PasteOverwriteCancelListener implements DialogInterface.OnClickListener {
	PasteOverwriteCancelListener(FileOperationClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		
	}

	private final FileOperationClickListener parent;
}
