/*
 * Negative-button handler of the clear-cache confirmation; it does nothing, so pressing it only
 * closes the dialog.
 */
package com.allavel.other;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final ClearCacheConfirmRunnable parent;
	
	CancelDialogListener(ClearCacheConfirmRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog, int which) {
	}
}
