/*
 * On key-down of D-pad left it sets leftKeyPressed. If the activity already has its detail, it
 * opens the left menu and consumes the event; otherwise the key is left to the view.
 */
package com.allavel.newindex.activity;

import android.view.KeyEvent;
import android.view.View;

final class AssetInfoLeftKeyListener implements View.OnKeyListener {
	
	AssetInfoLeftKeyListener(AssetInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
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
