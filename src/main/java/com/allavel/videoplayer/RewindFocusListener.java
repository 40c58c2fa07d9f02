package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the pushed-video player's rewind button. */
final class RewindFocusListener extends ButtonLabelFocusListener {

	RewindFocusListener(VideoPlayer4AliActivity activity) {
		super(activity, R.id.label_rewind_btn);
	}
}
