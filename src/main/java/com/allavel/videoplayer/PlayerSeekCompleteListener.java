package com.allavel.videoplayer;

import android.media.MediaPlayer;

/** A seek of the pushed-video player has landed: the key seek ends, the video shows. */
final class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final VideoPlayer4AliActivity activity;

	PlayerSeekCompleteListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		activity.isSeeking = false;
		PlayerViews.showVideo(activity);
	}
}
