package com.allavel.videoplayer;

/** The pushed-video player's settings: skip preambles, >. */
final class SkipPreamblesNextListener extends SettingArrowClickListener {

	SkipPreamblesNextListener(VideoPlayer4AliActivity activity) {
		super(activity, SKIP_PREAMBLES, 10);
	}
}
