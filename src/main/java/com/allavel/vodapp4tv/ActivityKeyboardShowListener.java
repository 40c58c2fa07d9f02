/*
 * Click listener that asks the input method service, looked up through the activity, to show the
 * soft keyboard for whichever view was clicked.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ActivityKeyboardShowListener implements View.OnClickListener {
	ActivityKeyboardShowListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		 InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.showSoftInput(v, 0);
	}

	private final FileManagerActivity activity;
}
