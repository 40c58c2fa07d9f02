/*
 * Schedules an auto refresh when the selection moves in the asset grid, but only while the grid
 * itself holds focus, has items and auto refresh is on. Clearing the selection does nothing.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.AppLog;

final class AssetListItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final AssetListActivity activity;
	
	AssetListItemSelectedListener(AssetListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int postion, long id) {
		AppLog.debug(this.activity.TAG, "assetlist_gv onItemSelected");
		
		if (activity.assetGridView.isFocused() && parent.getAdapter().getCount() > 0) {
			if (activity.isAutoRefresh()) {
				activity.scheduleRefresh();
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) { }
}
