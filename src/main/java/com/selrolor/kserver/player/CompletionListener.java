/*
 * Completion hook the VideoView installs on each MediaPlayer: it hides the media controller if one
 * is set, then forwards the event to the setOnCompletionListener listener, passing the view's own
 * player.
 */
package com.selrolor.kserver.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoView videoView;

	CompletionListener(VideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (this.videoView.mediaController != null) {
			this.videoView.mediaController.hide();
		}

		if (this.videoView.completionListener != null) {
			this.videoView.completionListener.onCompletion(this.videoView.mediaPlayer);
		}

	}
}
