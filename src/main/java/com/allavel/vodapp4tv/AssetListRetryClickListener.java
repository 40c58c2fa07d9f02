/*
 * Retry action: hides the clicked view, returns focus to focusTarget when one is set, then reloads
 * the list from the start.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class AssetListRetryClickListener implements View.OnClickListener {
	final AssetListHandler handler;
	
	AssetListRetryClickListener(AssetListHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		
		if (this.handler.activity.focusTarget != null) {
			this.handler.activity.focusTarget.requestFocus();
		}
		
		this.handler.activity.loadAssets(true);
	}
}
