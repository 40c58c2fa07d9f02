/*
 * Retry button action for a failed playlist load: it hides the button and loads the playlist of
 * the channel in pageRequest again.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RetryLoadClickListener implements View.OnClickListener {

	final WorldCupHandler handler;
	
	RetryLoadClickListener(WorldCupHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View v) {
		(v).setVisibility(View.GONE);
		handler.activity.loadPlaylist(handler.activity.pageRequest.getSourceUrl(), true);
	}	
}
