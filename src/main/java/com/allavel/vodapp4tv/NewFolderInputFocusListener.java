/*
 * Tap listener for the new-folder name field. It asks the input method service, reached through
 * the parent listener's activity, to show the soft keyboard for the tapped view.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NewFolderInputFocusListener implements View.OnClickListener {
	NewFolderInputFocusListener(CreateFolderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
	}

	private final CreateFolderClickListener parent;
}
