/*
 * Rewind button handler: moves the VideoView 30 seconds back, makes sure an UPDATE_PROGRESS
 * message is pending so the progress display follows, and reschedules hiding.
 */
package com.selrolor.kserver.player;

import android.view.View;

final class RewindClickListener implements View.OnClickListener {
	final VideoPlayerV4Activity activity;

	RewindClickListener(VideoPlayerV4Activity parent) {
		activity = parent;
	}

	public final void onClick(View view) {
		activity.videoView.rewind();
		if (!activity.handler.hasMessages(PlayerHandler.UPDATE_PROGRESS)) {
			activity.handler.sendEmptyMessage(PlayerHandler.UPDATE_PROGRESS);
		}
		activity.scheduleHideController();
	}
}
