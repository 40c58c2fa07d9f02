package com.allavel.videoplayer;

/** Settings: decoder, <. */
final class DecoderPrevClickListener extends SettingArrowClickListener {

	DecoderPrevClickListener(VideoPlayerSWActivity activity) {
		super(activity, DECODER, -10);
	}
}
