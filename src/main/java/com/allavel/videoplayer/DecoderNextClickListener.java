package com.allavel.videoplayer;

/** Settings: decoder, >. */
final class DecoderNextClickListener extends SettingArrowClickListener {

	DecoderNextClickListener(VideoPlayerSWActivity activity) {
		super(activity, DECODER, 10);
	}
}
