package com.allavel.videoplayer;

/** The pushed-video player's settings: skip preambles, <. */
final class SkipPreamblesPrevListener extends SettingArrowClickListener {

	SkipPreamblesPrevListener(VideoPlayer4AliActivity activity) {
		super(activity, SKIP_PREAMBLES, -10);
	}
}
