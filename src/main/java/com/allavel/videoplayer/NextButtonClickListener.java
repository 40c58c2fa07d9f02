package com.allavel.videoplayer;

import android.view.View;

/** The next episode (the controller stays). */
final class NextButtonClickListener extends EpisodeStepClickListener {

	NextButtonClickListener(VideoPlayerSWActivity activity) {
		super(activity, 1);
	}

	@Override
	public void onClick(View v) {
		activity.cancelControllerHide();
		super.onClick(v);
	}
}
