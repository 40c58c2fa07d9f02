package com.allavel.videoplayer;

/** The pushed-video player's settings: source, < (the one before). */
final class SourcePrevListener extends SettingArrowClickListener {

	SourcePrevListener(VideoPlayer4AliActivity activity) {
		super(activity, SOURCE, -10);
	}
}
