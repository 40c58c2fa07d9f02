/*
 * Runs on a worker thread. It posts ShowLoadingRunnable to the UI thread, calls reloadHistory, and
 * only after that call returns posts HideLoadingRunnable, so the loading layout stays visible
 * until then.
 */
package com.allavel.vodapp4tv;

import android.widget.RelativeLayout;

final class HistoryLoadRunnable implements Runnable {
	
	final HistoryActivity activity;

	HistoryLoadRunnable(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		RelativeLayout loadingRl = (RelativeLayout)activity.findViewById(R.id.loading_rl);
        activity.runOnUiThread(new ShowLoadingRunnable(this, loadingRl));
        HistoryActivity.reloadHistory(activity);
        activity.runOnUiThread(new HideLoadingRunnable(this, loadingRl));
	}

}
