package com.allavel.videoplayer;

/** The pushed-video player's settings: decoder, >. */
final class DecoderNextListener extends SettingArrowClickListener {

	DecoderNextListener(VideoPlayer4AliActivity activity) {
		super(activity, DECODER, 10);
	}
}
