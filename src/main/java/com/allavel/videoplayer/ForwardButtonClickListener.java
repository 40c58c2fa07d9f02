package com.allavel.videoplayer;

/** 30 s on. */
final class ForwardButtonClickListener extends SeekButtonClickListener {

	ForwardButtonClickListener(VideoPlayerSWActivity activity) {
		super(activity, true);
	}
}
