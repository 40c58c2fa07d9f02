/*
 * Forwards MediaPlayer seek-complete events to the setOnSeekCompleteListener listener, doing
 * nothing when none is set; it passes the callback's own player argument.
 */
package com.selrolor.kserver.player;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final VideoView videoView;

	SeekCompleteListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onSeekComplete(MediaPlayer mp) {
		if (this.videoView.seekCompleteListener != null) {
			this.videoView.seekCompleteListener.onSeekComplete(mp);
		}

	}
}
