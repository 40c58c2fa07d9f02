/*
 * Handles the cancel button of the delete-item dialog with an empty body, so cancelling only
 * closes the dialog and the item stays.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class DeleteCancelListener2 implements android.content.DialogInterface.OnClickListener {
	
	final HistoryItemLongClickListener owner;

	DeleteCancelListener2(HistoryItemLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
