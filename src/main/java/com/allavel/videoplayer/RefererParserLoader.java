package com.allavel.videoplayer;

import com.allavel.common.RefererHelper;

/** Loads the sources' names off the UI thread for the soft-decode player. */
final class RefererParserLoader extends Thread {
	final VideoPlayerSWActivity activity;

	RefererParserLoader(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refererParser = new RefererHelper(activity.getApplication());
	}
}
