package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.R;

import java.util.List;

/**
 * Moves to the episode before (step -1) or after (+1) the playing one in the pushed-video
 * player; nothing happens at either end or without an episode list.
 */
class AliEpisodeStepListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;
	final int step;

	AliEpisodeStepListener(VideoPlayer4AliActivity activity, int step) {
		this.activity = activity;
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		List<AssetItem> items = activity.assetItems;
		if (items == null) {
			return;
		}
		int current = items.indexOf(activity.assetItem);
		int target = current + step;
		if (current < 0 || target < 0 || target >= items.size()) {
			return;
		}
		// The progress of the episode being left is not stored.
		activity.skipSave = true;
		activity.playButton.setEnabled(false);
		activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
		activity.durationView.setText("00:00:00");
		activity.playedView.setText("00:00:00");
		activity.seekBar.setProgress(0);
		activity.seekBar.setEnabled(false);
		activity.playItem(items.get(target));
	}
}
