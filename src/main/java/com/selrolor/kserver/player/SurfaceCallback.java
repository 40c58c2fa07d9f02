/*
 * Ties the VideoView's MediaPlayer to its drawing surface. Creation stores the holder and opens
 * the video, destruction drops the holder and releases the player, and size changes record the
 * surface size.
 */
package com.selrolor.kserver.player;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
	final VideoView videoView;

	SurfaceCallback(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.videoView.surfaceWidth = width;
		this.videoView.surfaceHeight = height;
		boolean isValidState = this.videoView.mediaPlayer != null && this.videoView.prepared;
		// Playback restarts here only when the surface matches the video exactly, e.g. a 1280x720
		// surface for a 1280x720 video.
		if (isValidState && this.videoView.videoWidth == width && this.videoView.videoHeight == height) {
			if (this.videoView.seekWhenPrepared != 0) {
				this.videoView.mediaPlayer.seekTo(this.videoView.seekWhenPrepared);
				this.videoView.seekWhenPrepared = 0;
			}

			this.videoView.mediaPlayer.start();
			if (this.videoView.mediaController != null) {
				this.videoView.mediaController.show();
			}
		}

	}

	public final void surfaceCreated(SurfaceHolder holder) {
		this.videoView.surfaceHolder = holder;
		// openVideo needs both a URI and a holder, so a URI set before the surface existed is
		// opened now.
		this.videoView.openVideo();
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		this.videoView.surfaceHolder = null;
		if (this.videoView.mediaController != null) {
			this.videoView.mediaController.hide();
		}

		if (this.videoView.mediaPlayer != null) {
			// Nulled so later calls see no player; the next surfaceCreated builds a new one.
			this.videoView.mediaPlayer.reset();
			this.videoView.mediaPlayer.release();
			this.videoView.mediaPlayer = null;
		}

	}
}
