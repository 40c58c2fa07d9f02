package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The clear key: empties the typed initials.
 */
final class ClearButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ClearButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.searchInput.setText("");
	}
}
