package com.allavel.vodapp4tv;

import com.allavel.newindex.activity.AssetInfoActivity;

/**
 * The detail screen of a pre-school education asset (type 15), in its own layout.
 */
public class PreEducationAssetActivity extends AssetInfoActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.preeducationasset_activity;
	}
}
