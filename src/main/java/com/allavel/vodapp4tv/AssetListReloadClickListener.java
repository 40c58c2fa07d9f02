package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Reloading is left entirely to the activity.
 */
final class AssetListReloadClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	
	AssetListReloadClickListener(AssetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.reloadAssets();
	}
}
