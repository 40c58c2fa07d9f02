/*
 * Sets the text view INVISIBLE, hiding it while keeping its layout space; as a view change it must
 * run on the UI thread.
 */
package com.allavel.newindex.activity;

import android.view.View;
import android.widget.TextView;

/**
 * @description 隐藏指定TextView的任务
 */
final class HideViewTask implements Runnable {
	
	HideViewTask(AssetInfoBaseActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		view.setVisibility(View.INVISIBLE);
	}
	
	final AssetInfoBaseActivity activity;
	final TextView view;
}
