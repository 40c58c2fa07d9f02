/*
 * Tap listener that RenameClickListener installs on the name field. Each tap asks the input method
 * service to show the soft keyboard for that field.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RenameInputFocusListener implements View.OnClickListener {
	RenameInputFocusListener(RenameClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

	private final RenameClickListener parent;
}
