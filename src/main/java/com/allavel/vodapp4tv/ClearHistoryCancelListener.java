/*
 * Handles the cancel button of the clear-history dialog with an empty body, so the dialog just
 * closes; the owner reference is never read.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class ClearHistoryCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final ClearHistoryClickListener owner;

	ClearHistoryCancelListener(ClearHistoryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
