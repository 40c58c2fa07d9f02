/*
 * Runs on a worker thread: opens the history database, deletes every entry and then reloads the
 * history list for the activity, which it reaches through its two owner links.
 */
package com.allavel.vodapp4tv;

import com.allavel.data.history.HistoryDbUtil;

final class ClearHistoryRunnable implements Runnable {
	
	final ClearHistoryConfirmListener owner;

	ClearHistoryRunnable(ClearHistoryConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		HistoryDbUtil.openDb();
        HistoryDbUtil.clearAll(owner.owner.activity.getApplication());
        HistoryActivity.reloadHistory(owner.owner.activity);
	}

}
