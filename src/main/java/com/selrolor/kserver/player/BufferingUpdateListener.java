/*
 * Copies each buffering percentage the MediaPlayer reports into the owning VideoView's
 * bufferPercent, which getBufferPercentage returns while a player exists.
 */
package com.selrolor.kserver.player;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoView videoView;

	BufferingUpdateListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		this.videoView.bufferPercent = percent;
	}
}
