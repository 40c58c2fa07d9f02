package com.allavel.vodapp4tv;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again each time the typed initials change.
 */
final class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.search(s.toString());
	}
}
