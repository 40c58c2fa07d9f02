/*
 * Hides the loading layout on the UI thread once HistoryLoadRunnable has finished reloadHistory; a
 * null layout is skipped and the runnable field is never read.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

final class HideLoadingRunnable implements Runnable {
	
	final HistoryLoadRunnable runnable;
	final RelativeLayout layout;

	HideLoadingRunnable(HistoryLoadRunnable runnable, RelativeLayout layout) {
		this.runnable = runnable;
		this.layout = layout;
	}

	@Override
	public final void run() {
        if(layout != null) {
        	layout.setVisibility(View.GONE);
        }
	}

}
