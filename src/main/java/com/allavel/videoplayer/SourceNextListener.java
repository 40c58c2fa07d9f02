package com.allavel.videoplayer;

/** The pushed-video player's settings: source, > (the next one). */
final class SourceNextListener extends SettingArrowClickListener {

	SourceNextListener(VideoPlayer4AliActivity activity) {
		super(activity, SOURCE, 10);
	}
}
