package com.allavel.videoplayer;

/** Settings: scale, >. */
final class FullscreenNextClickListener extends SettingArrowClickListener {

	FullscreenNextClickListener(VideoPlayerSWActivity activity) {
		super(activity, FULLSCREEN, 10);
	}
}
