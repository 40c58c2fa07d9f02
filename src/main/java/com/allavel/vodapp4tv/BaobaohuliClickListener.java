package com.allavel.vodapp4tv;

import android.view.View;

/**
 * A navigation button of the children's list (Baobaohuli): selects it.
 */
final class BaobaohuliClickListener implements View.OnClickListener {
	final AssetList4ShaoerActivity activity;

	BaobaohuliClickListener(AssetList4ShaoerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectNavButton(v);
	}
}
