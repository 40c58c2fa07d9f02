/*
 * Holds the asset chosen by a long press. On confirm, it starts a new thread running
 * DeleteHistoryItemRunnable, which reads both this listener's owner and its asset.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.model.Asset;

final class DeleteConfirmListener2 implements android.content.DialogInterface.OnClickListener {
	final HistoryItemLongClickListener owner; 
	/**
	 * Captured when the dialog opens, so the item deleted is the one that was pressed, even if the
	 * grid selection moves afterwards.
	 */
	final Asset historyAsset;

	DeleteConfirmListener2(HistoryItemLongClickListener owner, Asset historyAsset) {
		this.owner = owner;
		this.historyAsset = historyAsset;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Thread thread = new Thread(new DeleteHistoryItemRunnable(this));
		thread.start();
	}

}
