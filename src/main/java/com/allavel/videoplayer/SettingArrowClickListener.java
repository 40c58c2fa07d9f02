package com.allavel.videoplayer;

import android.view.View;

/**
 * An arrow of a row of a player's settings: the two-valued rows (skip preambles,
 * scale, decoder) flip at either arrow, the source row steps back (-10) or on (+10).
 */
class SettingArrowClickListener implements View.OnClickListener {
	static final int SKIP_PREAMBLES = 0;
	static final int FULLSCREEN = 1;
	static final int SOURCE = 2;
	static final int DECODER = 3;

	final VideoPlayerSWActivity activity;
	final VideoPlayer4AliActivity aliActivity;
	final int row;
	final int step;

	SettingArrowClickListener(VideoPlayerSWActivity activity, int row, int step) {
		this.activity = activity;
		this.aliActivity = null;
		this.row = row;
		this.step = step;
	}

	SettingArrowClickListener(VideoPlayer4AliActivity activity, int row, int step) {
		this.activity = null;
		this.aliActivity = activity;
		this.row = row;
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		if (aliActivity != null) {
			onAliClick();
			return;
		}
		switch (row) {
		case SKIP_PREAMBLES:
			VideoPlayerSWActivity.toggleSkipPreambles(activity);
			break;
		case FULLSCREEN:
			activity.toggleFullScreen();
			break;
		case SOURCE:
			VideoPlayerSWActivity.changeSource(activity, step);
			break;
		case DECODER:
			VideoPlayerSWActivity.changeSourceType(activity);
			break;
		}
	}

	private void onAliClick() {
		switch (row) {
		case SKIP_PREAMBLES:
			aliActivity.toggleSkipPreambles();
			break;
		case FULLSCREEN:
			aliActivity.toggleFullScreen();
			break;
		case SOURCE:
			aliActivity.changeSource(step);
			break;
		case DECODER:
			aliActivity.switchDecoder();
			break;
		}
	}
}
