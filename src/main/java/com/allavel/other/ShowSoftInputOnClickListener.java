/*
 * Shows the soft keyboard for whichever view was clicked by calling showSoftInput with flags 0 on
 * the activity's input method service, the same call ShowSoftInputListener makes.
 */
package com.allavel.other;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputOnClickListener implements
		android.view.View.OnClickListener {

	ShowSoftInputOnClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		((InputMethodManager) activity.getSystemService("input_method"))
				.showSoftInput(view, 0);
	}

	private SettingDetailActivity activity;
}
