package com.allavel.videoplayer;

import android.view.View;

/** The previous episode (the controller hides first). */
final class PrevClickListener extends AliEpisodeStepListener {

	PrevClickListener(VideoPlayer4AliActivity activity) {
		super(activity, -1);
	}

	@Override
	public void onClick(View v) {
		activity.hideController();
		super.onClick(v);
	}
}
