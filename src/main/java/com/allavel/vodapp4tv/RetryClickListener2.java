/*
 * Button action set by WorldCupHandler2 for error code 3 with arg1 110: hides the button and asks
 * the activity to load the channel list again.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
	final WorldCupHandler2 newsHandler2;
	
	RetryClickListener2(WorldCupHandler2 newsHandler2) {
		super();
		this.newsHandler2 = newsHandler2;
	}

	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		newsHandler2.activity.loadChannels();
	}
}
