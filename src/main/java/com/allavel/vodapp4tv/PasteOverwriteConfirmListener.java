/*
 * Positive button of the overwrite prompt for a copy: it starts copying the clipboard item into
 * the menu's folder with overwrite set to true.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class PasteOverwriteConfirmListener implements DialogInterface.OnClickListener {
	PasteOverwriteConfirmListener(FileOperationClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		FileManagerActivity.startCopyFile(parent.activity, parent.activity.clipboardFile, parent.file, true);
	}

	private final FileOperationClickListener parent;
}
