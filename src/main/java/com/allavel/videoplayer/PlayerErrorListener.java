package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import com.allavel.vodapp4tv.R;

/**
 * The pushed-video player's video failed: progress stops, the controls go and the retry view
 * shows (in series mode, other than for films, the player closes instead). The error counts as
 * handled, so no completion follows.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayer4AliActivity activity;

	PlayerErrorListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.hasError = true;
		activity.mainHandler.removeMessages(0);
		activity.seekBar.setProgress(0);
		activity.playButton.setEnabled(false);
		activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
		activity.hideController();
		PlayerViews.showError(activity);
		if (activity.hasEpisodes && activity.currentAsset != null && activity.currentAsset.getAssetType() != 10) {
			activity.finish();
			return true;
		}
		Button retry = (Button) activity.findViewById(R.id.player_button_retry);
		if (retry != null) {
			retry.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					activity.startPlaybackJob();
				}
			});
			retry.requestFocus();
		}
		return true;
	}
}
