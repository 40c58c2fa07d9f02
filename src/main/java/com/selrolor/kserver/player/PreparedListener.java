/*
 * Runs when the MediaPlayer finishes asynchronous preparation. It marks the VideoView prepared,
 * notifies the outside listener, enables the controller and records the video size. It then
 * carries out the seek and start requested while the player was still preparing (seekWhenPrepared
 * and startOnPrepare, set by VideoView.seekTo and start), clearing each once applied.
 */
package com.selrolor.kserver.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoView videoView;

	PreparedListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onPrepared(MediaPlayer mp) {
		this.videoView.prepared = true;
		if (this.videoView.preparedListener != null) {
			this.videoView.preparedListener.onPrepared(this.videoView.mediaPlayer);
		}

		if (this.videoView.mediaController != null) {
			this.videoView.mediaController.setEnabled(true);
		}

		this.videoView.videoWidth = mp.getVideoWidth();
		this.videoView.videoHeight = mp.getVideoHeight();
		// A zero width or height still applies the pending seek and start, but never shows the
		// controller.
		if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
			if (this.videoView.seekWhenPrepared != 0) {
				this.videoView.mediaPlayer.seekTo(this.videoView.seekWhenPrepared);
				this.videoView.seekWhenPrepared = 0;
			}

			if (this.videoView.startOnPrepare) {
				this.videoView.mediaPlayer.start();
				this.videoView.startOnPrepare = false;
			} else if (!this.videoView.isPlaying()) {
				// seekWhenPrepared is already 0 here because it was cleared above, so only a
				// position past 0 shows the controller; show(0) keeps it up until hide is called.
				if (this.videoView.seekWhenPrepared != 0 || this.videoView.getCurrentPosition() > 0) {
					if (this.videoView.mediaController != null) {
						this.videoView.mediaController.show(0);
					}
				}
			}
		} else {
			if (this.videoView.seekWhenPrepared != 0) {
				this.videoView.mediaPlayer.seekTo(this.videoView.seekWhenPrepared);
				this.videoView.seekWhenPrepared = 0;
			}

			if (this.videoView.startOnPrepare) {
				this.videoView.mediaPlayer.start();
				this.videoView.startOnPrepare = false;
			}
		}

	}
}
