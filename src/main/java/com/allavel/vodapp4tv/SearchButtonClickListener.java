package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The search button: opens the full result list of the typed initials.
 */
final class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SearchActivity.showSearchResults(activity);
	}
}
