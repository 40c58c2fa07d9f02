package com.allavel.videoplayer;

import android.view.View;
import android.widget.Button;

import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

/**
 * The soft-decode player's video failed: progress stops, the controls go and the retry view
 * shows (in series mode, other than for films, the player closes instead). The error counts as
 * handled, so no completion follows.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerSWActivity activity;

	VideoErrorListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.sourceError = true;
		activity.mainHandler.removeMessages(0);
		activity.seekBar.setProgress(0);
		activity.playButton.setEnabled(false);
		activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
		activity.hideController();
		PlayerViews.showError(activity);
		if (activity.hasSeries && activity.currentAsset != null && activity.currentAsset.getAssetType() != 10) {
			activity.finish();
			return true;
		}
		Button retry = (Button) activity.findViewById(R.id.player_button_retry);
		if (retry != null) {
			retry.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					VideoPlayerSWActivity.runBackgroundTask(activity);
				}
			});
			retry.requestFocus();
		}
		return true;
	}
}
