package com.allavel.videoplayer;

/** Settings: source, > (the next one). */
final class SourceNextClickListener extends SettingArrowClickListener {

	SourceNextClickListener(VideoPlayerSWActivity activity) {
		super(activity, SOURCE, 10);
	}
}
