package com.allavel.videoplayer;

/** 30 s back. */
final class RewindButtonClickListener extends SeekButtonClickListener {

	RewindButtonClickListener(VideoPlayerSWActivity activity) {
		super(activity, false);
	}
}
