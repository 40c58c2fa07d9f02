package com.allavel.vodapp4tv;

import android.os.Bundle;

/**
 * Hot series (热播): the series list, most watched first, with the series filter columns.
 */
public class HotActivity extends AssetListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		navType = 11;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.assetlist_series_activity);
	}

	@Override
	protected final void loadFilterData() {
		new HotDataLoadThread(this).start();
	}
}
