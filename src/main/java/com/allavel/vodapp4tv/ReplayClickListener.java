/*
 * Button action set by WorldCupHandler2 for error code 3 with arg1 2: hides the button and reloads
 * the current channel's assets from its source URL.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ReplayClickListener implements View.OnClickListener {
	final WorldCupHandler2 newsHandler2;
	
	ReplayClickListener(WorldCupHandler2 newsHandler2) {
		super();
		this.newsHandler2 = newsHandler2;
	}

	public void onClick(View v) {
		v.setVisibility(View.GONE);
		WorldCupActivity.loadAssets(newsHandler2.activity, newsHandler2.activity.listInfo.getSourceUrl(), true);
	}
}
