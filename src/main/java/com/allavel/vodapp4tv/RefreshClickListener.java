/*
 * Sets resetRoot so that the next entry click re-derives the root path, then reloads the file
 * list.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(FileManagerActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	    activity.resetRoot = true;
	    activity.reloadFileList();
	}

	private final FileManagerActivity activity;
}
