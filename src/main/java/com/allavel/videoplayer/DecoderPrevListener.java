package com.allavel.videoplayer;

/** The pushed-video player's settings: decoder, <. */
final class DecoderPrevListener extends SettingArrowClickListener {

	DecoderPrevListener(VideoPlayer4AliActivity activity) {
		super(activity, DECODER, -10);
	}
}
