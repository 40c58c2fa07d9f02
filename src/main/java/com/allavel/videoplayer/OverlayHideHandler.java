package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Any message hides the soft-decode player's volume/brightness overlay. */
final class OverlayHideHandler extends Handler {
	final VideoPlayerSWActivity activity;

	OverlayHideHandler(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.operationOverlay.setVisibility(View.GONE);
	}
}
