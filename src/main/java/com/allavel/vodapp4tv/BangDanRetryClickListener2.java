/*
 * Retry button on the ranking detail screen. It empties the grid, then starts a refresh load
 * through activity.loadData(true).
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class BangDanRetryClickListener2 implements View.OnClickListener {
	final BangDanDetailHandler handler;

	BangDanRetryClickListener2(BangDanDetailHandler bangDanHandler) {
		super();
		this.handler = bangDanHandler;
	}
	
	@Override
	public final void onClick(View view) {
		handler.activity.adapter.clear();
		handler.activity.adapter.notifyDataSetChanged();
		handler.activity.loadData(true);
	}
}
