package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the soft-decode player's playpause button. */
final class PlayButtonFocusListener extends ButtonLabelFocusListener {

	PlayButtonFocusListener(VideoPlayerSWActivity activity) {
		super(activity, R.id.label_playpause_btn);
	}
}
