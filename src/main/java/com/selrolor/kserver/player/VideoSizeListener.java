/*
 * Refreshes the VideoView's stored video width and height whenever the size changes, reading them
 * from the MediaPlayer rather than the callback arguments. It then notifies the
 * SizeChangedCallback registered through setMySizeChangeLinstener, if one is set.
 */
package com.selrolor.kserver.player;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoView videoView;

	VideoSizeListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		this.videoView.videoWidth = mp.getVideoWidth();
		this.videoView.videoHeight = mp.getVideoHeight();
		if (this.videoView.sizeChangedCallback != null) {
			this.videoView.sizeChangedCallback.onSizeChanged();
		}

		if (this.videoView.videoWidth != 0) {
			int videoHeight = this.videoView.videoHeight;
		}

	}
}
