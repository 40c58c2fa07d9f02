package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the soft-decode player's prev button. */
final class PrevButtonFocusListener extends ButtonLabelFocusListener {

	PrevButtonFocusListener(VideoPlayerSWActivity activity) {
		super(activity, R.id.label_prev_btn);
	}
}
