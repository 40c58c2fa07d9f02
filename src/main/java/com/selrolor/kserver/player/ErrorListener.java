/*
 * Error hook on the VideoView's MediaPlayer that hides the controller and offers the error to the
 * setOnErrorListener listener. It always returns true, so MediaPlayer treats the error as handled
 * and does not call the completion listener.
 */
package com.selrolor.kserver.player;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoView videoView;

	ErrorListener(VideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		if (this.videoView.mediaController != null) {
			this.videoView.mediaController.hide();
		}

		if ((this.videoView.errorListener == null
				|| !this.videoView.errorListener.onError(this.videoView.mediaPlayer, what, extra))
				&& this.videoView.getWindowToken() != null) {
			this.videoView.context.getResources();
		}

		return true;
	}
}
