package com.allavel.videoplayer;

/** Settings: scale, <. */
final class FullscreenPrevClickListener extends SettingArrowClickListener {

	FullscreenPrevClickListener(VideoPlayerSWActivity activity) {
		super(activity, FULLSCREEN, -10);
	}
}
