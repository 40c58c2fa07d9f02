/*
 * Makes the loading layout visible on the UI thread before HistoryLoadRunnable reloads the
 * history; a null layout is skipped and the runnable field is never read.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

final class ShowLoadingRunnable implements Runnable {
	
	final HistoryLoadRunnable runnable;
	final RelativeLayout layout;

	ShowLoadingRunnable(HistoryLoadRunnable runnable, RelativeLayout layout) {
		this.runnable = runnable;
		this.layout = layout;
	}

	@Override
	public final void run() {
		if(layout != null) {
        	layout.setVisibility(View.VISIBLE);
        }
	}

}
