/*
 * Retry action: empties the film adapter and refreshes the list, then asks the activity to load
 * the rankings again.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class BangDanRetryClickListener implements View.OnClickListener {
	final BangDanHandler handler;
	
	BangDanRetryClickListener(BangDanHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View v) {
		this.handler.activity.filmAdapter.clear();
		this.handler.activity.filmAdapter.notifyDataSetChanged();
		
  	// try again
		this.handler.activity.loadRankings();
	}
}
