/*
 * Retry button action for a failed channel-list fetch: it hides the button and calls the
 * activity's fetchPlaylist.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final WorldCupHandler handler;
	
	RetryClickListener(WorldCupHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View v) {
		(v).setVisibility(View.GONE);
		handler.activity.fetchPlaylist();
	}
}
