package com.allavel.videoplayer;

import android.view.View;

/** The previous episode (the controller hides first). */
final class PrevButtonClickListener extends EpisodeStepClickListener {

	PrevButtonClickListener(VideoPlayerSWActivity activity) {
		super(activity, -1);
	}

	@Override
	public void onClick(View v) {
		activity.hideController();
		super.onClick(v);
	}
}
