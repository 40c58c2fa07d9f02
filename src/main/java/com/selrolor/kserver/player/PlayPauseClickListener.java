/*
 * Toggles playback from the play/pause button, keeping the activity's playing flag, the button
 * image, the status text and the UPDATE_PROGRESS messages in step with each other.
 */
package com.selrolor.kserver.player;

import android.view.View;

import com.selrolor.kserver.R;

final class PlayPauseClickListener implements View.OnClickListener {

	final VideoPlayerV4Activity activity;

	PlayPauseClickListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.playing) {
			activity.videoView.start();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			activity.commandText.setText("");
			// Checking first avoids queuing a second UPDATE_PROGRESS message beside one already
			// pending.
			if (!activity.handler.hasMessages(PlayerHandler.UPDATE_PROGRESS)) {
				activity.handler.sendEmptyMessage(PlayerHandler.UPDATE_PROGRESS);
			}
		} else {
			activity.videoView.pause();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			activity.handler.removeMessages(PlayerHandler.UPDATE_PROGRESS);
			if (!activity.videoView.isPlaying()) {
				activity.commandText.setText("暂停中");
			}
		}
		// The flag flips after both branches, so it records the request; before preparation
		// VideoView.start only sets startOnPrepare.
		activity.playing = !activity.playing;
		activity.scheduleHideController();
	}
}
