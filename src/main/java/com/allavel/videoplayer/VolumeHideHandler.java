package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Any message hides the pushed-video player's volume/brightness overlay. */
final class VolumeHideHandler extends Handler {
	final VideoPlayer4AliActivity activity;

	VolumeHideHandler(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.volumeBrightnessView.setVisibility(View.GONE);
	}
}
