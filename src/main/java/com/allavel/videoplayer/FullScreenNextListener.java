package com.allavel.videoplayer;

/** The pushed-video player's settings: scale, >. */
final class FullScreenNextListener extends SettingArrowClickListener {

	FullScreenNextListener(VideoPlayer4AliActivity activity) {
		super(activity, FULLSCREEN, 10);
	}
}
