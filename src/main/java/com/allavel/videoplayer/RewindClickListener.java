package com.allavel.videoplayer;

/** 30 s back. */
final class RewindClickListener extends AliSeekClickListener {

	RewindClickListener(VideoPlayer4AliActivity activity) {
		super(activity, false);
	}
}
