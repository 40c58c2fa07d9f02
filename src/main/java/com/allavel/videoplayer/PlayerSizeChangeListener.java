package com.allavel.videoplayer;

import android.view.View;

import com.allavel.vodapp4tv.R;

/** The video's size is known: the scale is applied again and the loading note goes. */
final class PlayerSizeChangeListener implements MySizeChangeLinstener {
	final VideoPlayer4AliActivity activity;

	PlayerSizeChangeListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doMyThings() {
		activity.hasError = false;
		activity.videoView.setFullScreen(activity.isFullScreen);
		View loading = activity.findViewById(R.id.loading_progress_middle);
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}
}
