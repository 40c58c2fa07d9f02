package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The delete key: removes the letter before the cursor.
 */
final class DeleteButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	DeleteButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.myButtonOnClick(v);
	}
}
