package com.allavel.videoplayer;

/** The pushed-video player's settings: scale, <. */
final class FullScreenPrevListener extends SettingArrowClickListener {

	FullScreenPrevListener(VideoPlayer4AliActivity activity) {
		super(activity, FULLSCREEN, -10);
	}
}
