package com.allavel.videoplayer;

/** Settings: skip preambles, >. */
final class SkipPreamblesNextClickListener extends SettingArrowClickListener {

	SkipPreamblesNextClickListener(VideoPlayerSWActivity activity) {
		super(activity, SKIP_PREAMBLES, 10);
	}
}
