package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.vodapp4tv.R;

/**
 * A URL of the pushed-video player has ended: after the last one (without series mode) the
 * video is done and the player closes; otherwise the next one follows.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayer4AliActivity activity;

	PlayerCompletionListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
		if (!activity.hasEpisodes && activity.episodeIndex + 1 >= activity.playItems.size()) {
			activity.isFinished = true;
			activity.finish();
			return;
		}
		activity.startPlaybackWorker();
	}
}
