package com.allavel.videoplayer;

import android.view.KeyEvent;
import android.view.View;

/** Pauses or resumes, as the remote's play/pause key does. */
final class PlayClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;

	PlayClickListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
	}
}
