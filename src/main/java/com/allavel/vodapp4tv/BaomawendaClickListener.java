package com.allavel.vodapp4tv;

import android.view.View;

/**
 * A navigation button of the children's list (Baomawenda): selects it.
 */
final class BaomawendaClickListener implements View.OnClickListener {
	final AssetList4ShaoerActivity activity;

	BaomawendaClickListener(AssetList4ShaoerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectNavButton(v);
	}
}
