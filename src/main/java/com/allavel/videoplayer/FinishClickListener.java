package com.allavel.videoplayer;

import android.view.View;

/** Leaves the pushed-video player; the position is not read again on the way out. */
final class FinishClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;

	FinishClickListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hasSavedPosition = true;
		activity.finish();
	}
}
