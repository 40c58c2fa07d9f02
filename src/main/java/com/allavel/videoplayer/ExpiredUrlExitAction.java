package com.allavel.videoplayer;

import com.allavel.common.dialog.ActionDialog;

/** Expired links, "leave": closes the player. */
final class ExpiredUrlExitAction implements ActionDialog.ExitListener {
	final VideoPlayerSWActivity activity;

	ExpiredUrlExitAction(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExit() {
		activity.finish();
	}
}
