/*
 * Reacts to a tap in the episode list: the chosen AssetItem is first set as the activity result,
 * then played in the way the activity's mode selects.
 */
package com.allavel.newindex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AssetItem;

/**
 * 资源集合点击事件
 *
 */
final class AssetItemClickListener implements AdapterView.OnItemClickListener {

	AssetItemClickListener(AssetItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(
			AdapterView<?> parent, View view,
			int position, long id) {
		AssetItem item = (AssetItem) parent.getAdapter().getItem(position);
		if (item != null) {
			// the detail screen takes the chosen episode as the one the user is on
			activity.setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("assetItem", item));
			// Mode 0 plays directly with play mode 0 and mode 1 uses playItemWithMode; any other
			// mode only sets the result.
			if (activity.mode == 0) {
				activity.playItem(item, null, 0);
			} else if (activity.mode == 1) {
				activity.playItemWithMode(item, null);
			}
		}
	}

	final AssetItemActivity activity;
}
