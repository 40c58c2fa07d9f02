package com.allavel.videoplayer;

import com.allavel.common.dialog.ActionDialog;

/** Expired links, "go on": plays the segment with the links held. */
final class ExpiredUrlContinueAction implements ActionDialog.ContinueListener {
	final VideoPlayerSWActivity activity;
	final int index;

	ExpiredUrlContinueAction(VideoPlayerSWActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onContinue() {
		new Thread(new PlayIndexTask(activity, index)).start();
	}
}
