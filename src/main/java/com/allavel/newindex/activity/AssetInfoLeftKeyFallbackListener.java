/*
 * Opens the detail screen's left menu on a D-pad left press, and consumes that key only when
 * detail data is loaded; leftKeyPressed is set either way, and all other keys pass through.
 */
package com.allavel.newindex.activity;

import android.view.KeyEvent;
import android.view.View;

final class AssetInfoLeftKeyFallbackListener implements View.OnKeyListener {

	AssetInfoLeftKeyFallbackListener(AssetInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
       		activity.leftKeyPressed = true;
       		if (activity.getDetail() != null) {
       			activity.openLeftMenu();
       			return true;
       		} 
		}
		return false;
	}
	
	final AssetInfoActivity activity;
}
