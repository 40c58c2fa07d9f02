package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the soft-decode player's rewind button. */
final class RewindButtonFocusListener extends ButtonLabelFocusListener {

	RewindButtonFocusListener(VideoPlayerSWActivity activity) {
		super(activity, R.id.label_rewind_btn);
	}
}
