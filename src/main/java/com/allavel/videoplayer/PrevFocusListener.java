package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the pushed-video player's prev button. */
final class PrevFocusListener extends ButtonLabelFocusListener {

	PrevFocusListener(VideoPlayer4AliActivity activity) {
		super(activity, R.id.label_prev_btn);
	}
}
