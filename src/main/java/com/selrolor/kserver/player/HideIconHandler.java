/*
 * Handler that, for every message whatever its what value, sets the activity's
 * volumeBrightnessView visibility to 8, skipping it while that view is null.
 */
package com.selrolor.kserver.player;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 隐藏处理器
 * 
 */
final class HideIconHandler extends Handler {
	final VideoPlayerV4Activity activity;

	HideIconHandler(VideoPlayerV4Activity parent) {
		activity = parent;
	}

	public final void handleMessage(Message msg) {
		if (activity.volumeBrightnessView != null) {
			activity.volumeBrightnessView.setVisibility(8);
		}

	}
}
