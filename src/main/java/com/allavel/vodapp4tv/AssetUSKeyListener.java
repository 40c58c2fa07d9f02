/*
 * Listens for keys on a view but always returns false, so no key event is consumed and the view's
 * normal handling runs.
 */
package com.allavel.vodapp4tv;

import android.view.KeyEvent;
import android.view.View;

final class AssetUSKeyListener implements View.OnKeyListener {
	final AssetUSActivity activity;
	
	AssetUSKeyListener(AssetUSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
