package com.allavel.videoplayer;

/** Settings: skip preambles, <. */
final class SkipPreamblesPrevClickListener extends SettingArrowClickListener {

	SkipPreamblesPrevClickListener(VideoPlayerSWActivity activity) {
		super(activity, SKIP_PREAMBLES, -10);
	}
}
