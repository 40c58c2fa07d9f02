/*
 * Reacts to focus changes of the asset grid. When the grid gains focus with an item selected, it
 * schedules an auto refresh and hides the navigation. Any other change shows the navigation again
 * while auto refresh is on.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.AppLog;

final class AssetListFocusListener implements View.OnFocusChangeListener {
	final AssetListActivity activity;
	
	AssetListFocusListener(AssetListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.assetGridView.isFocused()) {
			AppLog.debug(this.activity.TAG, "assetlist_gv hasfocus");
			
			if (activity.assetGridView.getSelectedItem() != null) {
				if (activity.isAutoRefresh()) {
					activity.scheduleRefresh();
					activity.hideNavAnimated();
				}
			}
		}else {
			// Reached when focus is lost, and also when focus arrives but the grid itself is not
			// the focused view.
			AppLog.debug(this.activity.TAG, "assetlist_gv loose focus");
			if (activity.isAutoRefresh()){
				activity.showNavAnimated();
			}

		}
	}
}
