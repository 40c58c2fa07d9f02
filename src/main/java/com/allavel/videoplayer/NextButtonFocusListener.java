package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the soft-decode player's next button. */
final class NextButtonFocusListener extends ButtonLabelFocusListener {

	NextButtonFocusListener(VideoPlayerSWActivity activity) {
		super(activity, R.id.label_next_btn);
	}
}
