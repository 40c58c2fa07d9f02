package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The result list's only type button (the search itself): loads the result again from its first
 * page.
 */
final class SearchNavClickListener implements View.OnClickListener {
	final AssestList4SearcherActivity activity;

	SearchNavClickListener(AssestList4SearcherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadAssets(true);
	}
}
