package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

/**
 * A segment of the soft-decode player has ended: after the last one (without series mode) the
 * asset is done and the player closes; otherwise the next segment follows.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerSWActivity activity;

	VideoCompletionListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
		if (!activity.hasSeries && activity.currentIndex + 1 >= activity.playlist.size()) {
			VideoPlayerSWActivity.markAssetFinished(activity);
			activity.finish();
			return;
		}
		VideoPlayerSWActivity.runThreadTask(activity);
	}
}
