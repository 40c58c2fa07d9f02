/*
 * Switches screen mode on click: when the activity's isFullScreen is set it calls switchScreenMode
 * with 1, otherwise with 0. The VideoView lookup only guards the call, so nothing happens if the
 * layout has no serv_VideoView01 view.
 */
package com.selrolor.kserver.player;

import android.view.View;

import com.selrolor.kserver.R;

final class FullScreenClickListener implements View.OnClickListener {

	final VideoPlayerV4Activity activity;

	FullScreenClickListener(VideoPlayerV4Activity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
		VideoView videoView = (VideoView) activity.findViewById(R.id.serv_VideoView01);
		if (activity.isFullScreen) {
			if (videoView != null) {
				VideoPlayerV4Activity.switchScreenMode(activity, 1);
			}
		} else {
			if (videoView != null) {
				VideoPlayerV4Activity.switchScreenMode(activity, 0);
			}
		}
	}
}
