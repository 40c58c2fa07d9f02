/*
 * Click handler that gets the input method service by its "input_method" name and asks it to show
 * the soft keyboard for the clicked view, with no flags (0).
 */
package com.allavel.other;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputListener implements android.view.View.OnClickListener {

	ShowSoftInputListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		((InputMethodManager) activity.getSystemService("input_method"))
				.showSoftInput(v, 0);
	}
	
	private SettingDetailActivity activity;
}
