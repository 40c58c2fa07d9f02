package com.allavel.videoplayer;

/** Settings: source, < (the one before). */
final class SourcePrevClickListener extends SettingArrowClickListener {

	SourcePrevClickListener(VideoPlayerSWActivity activity) {
		super(activity, SOURCE, -10);
	}
}
