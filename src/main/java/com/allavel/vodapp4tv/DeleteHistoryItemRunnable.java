/*
 * Removes one asset from the history database on a worker thread and then reloads the history
 * list.
 */
package com.allavel.vodapp4tv;

import com.allavel.data.history.HistoryDbUtil;

final class DeleteHistoryItemRunnable implements Runnable {
	
	final DeleteConfirmListener2 owner;

	DeleteHistoryItemRunnable(DeleteConfirmListener2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The grid position is saved before the reload so that HistoryListUpdateRunnable can
		// restore it and clamp it after the list shrinks.
		owner.owner.activity.selectedPosition = owner.owner.gridView.getSelectedItemPosition(); 
		HistoryDbUtil.openDb();
	    HistoryDbUtil.deleteAsset(owner.owner.activity.getApplication(), owner.historyAsset);
	    HistoryActivity.reloadHistory(owner.owner.activity);
	}

}
