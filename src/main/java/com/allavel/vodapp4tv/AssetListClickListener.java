/*
 * Opens the asset list's filter dialog when clicked.
 */
package com.allavel.vodapp4tv;

import android.os.Build;
import android.view.View;

import com.allavel.common.util.ValueUtils;

final class AssetListClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	
	AssetListClickListener(AssetListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// On devices whose brand matches this string, the grid is made unfocusable first.
		// AssetListFocusHandler makes it focusable again after a later load fills the grid.
		if ("Xiaomi".equalsIgnoreCase(ValueUtils.defaultString(Build.BRAND, ""))){
			// Xiaomi devices only
			activity.assetGridView.setFocusable(false);
		}

		activity.showFilterDialog();
	}
}
