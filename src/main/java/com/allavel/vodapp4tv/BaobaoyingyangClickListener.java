package com.allavel.vodapp4tv;

import android.view.View;

/**
 * A navigation button of the children's list (Baobaoyingyang): selects it.
 */
final class BaobaoyingyangClickListener implements View.OnClickListener {
	final AssetList4ShaoerActivity activity;

	BaobaoyingyangClickListener(AssetList4ShaoerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectNavButton(v);
	}
}
