package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;

/** A seek of the soft-decode player has landed: the key seek ends, the video shows. */
final class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final VideoPlayerSWActivity activity;

	VideoSeekCompleteListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		VideoPlayerSWActivity.endSeeking(activity);
		PlayerViews.showVideo(activity);
	}
}
