package com.allavel.videoplayer;

/** 30 s on. */
final class ForwardClickListener extends AliSeekClickListener {

	ForwardClickListener(VideoPlayer4AliActivity activity) {
		super(activity, true);
	}
}
