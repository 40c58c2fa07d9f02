/*
 * Opens the left menu when D-pad left goes down while the grid's first cell is selected; from any
 * other cell the grid handles left itself. The key is consumed only when detail data exists, but
 * leftKeyPressed is set regardless.
 */
package com.allavel.newindex.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

final class GridLeftKeyListener implements View.OnKeyListener {
	
	GridLeftKeyListener(AssetInfoActivity activity, GridView grid) {
		this.activity = activity;
		this.grid = grid;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction()==KeyEvent.ACTION_DOWN &&
				grid.getSelectedItemPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
       		activity.leftKeyPressed = true;
       		if (activity.getDetail() != null) {
       			activity.openLeftMenu();
       			return true;
       		} 
        }
		return false;
	}

	final AssetInfoActivity activity;
	final GridView grid;
}
