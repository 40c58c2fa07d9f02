package com.allavel.videoplayer;

import com.allavel.common.RefererHelper;

/** Loads the sources' names off the UI thread for the pushed-video player. */
final class RefererHelperLoader extends Thread {
	final VideoPlayer4AliActivity activity;

	RefererHelperLoader(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refererHelper = new RefererHelper(activity.getApplication());
	}
}
