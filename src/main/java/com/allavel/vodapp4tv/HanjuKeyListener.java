package com.allavel.vodapp4tv;

import android.view.KeyEvent;
import android.view.View;

/**
 * The Korean series grid's keys: all left to the grid's own handling.
 */
final class HanjuKeyListener implements View.OnKeyListener {
	final AssetHanjuActivity activity;

	HanjuKeyListener(AssetHanjuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
