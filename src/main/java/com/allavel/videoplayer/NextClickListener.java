package com.allavel.videoplayer;

import android.view.View;

/** The next episode (the controller stays). */
final class NextClickListener extends AliEpisodeStepListener {

	NextClickListener(VideoPlayer4AliActivity activity) {
		super(activity, 1);
	}

	@Override
	public void onClick(View v) {
		activity.cancelHideController();
		super.onClick(v);
	}
}
