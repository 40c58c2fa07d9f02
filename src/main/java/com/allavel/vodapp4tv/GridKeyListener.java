package com.allavel.vodapp4tv;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Left on the grid's first column goes back to the selected type button of the navigation.
 */
final class GridKeyListener implements View.OnKeyListener {
	final AssetListActivity activity;

	GridKeyListener(AssetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN
				&& activity.selectedNavButton != null) {
			GridView grid = (GridView) v;
			int columns = grid.getNumColumns();
			if (columns > 0 && grid.getSelectedItemPosition() % columns == 0) {
				activity.selectedNavButton.requestFocus();
				return true;
			}
		}
		return false;
	}
}
