package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The filter's reset: clears the chosen filters and loads the list again.
 */
final class AssetListReloadClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	
	AssetListReloadClickListener(AssetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.clearFilters();
		this.activity.loadAssets(true);
	}
}
