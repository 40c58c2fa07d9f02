package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The editor's finish button: the same as back, which saves the choice.
 */
final class AppListEditorFinishListener implements View.OnClickListener {
	final MainAppListEditorActivity activity;

	AppListEditorFinishListener(MainAppListEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
