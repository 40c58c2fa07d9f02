package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The on-screen key that holds the focus is drawn selected.
 */
final class KeyFocusChangeListener implements View.OnFocusChangeListener {
	final SearchActivity activity;

	KeyFocusChangeListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		v.setSelected(hasFocus);
	}
}
