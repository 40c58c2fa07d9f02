package com.allavel.vodapp4tv;

import android.view.View;

/**
 * A type button of the library's navigation (btn_nav01..05): shows that type's assets.
 */
final class NavClickListener implements View.OnClickListener {
	final AssetListActivity activity;

	NavClickListener(AssetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectNavButton(v);
	}
}
