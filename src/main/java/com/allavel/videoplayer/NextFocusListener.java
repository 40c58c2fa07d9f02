package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the pushed-video player's next button. */
final class NextFocusListener extends ButtonLabelFocusListener {

	NextFocusListener(VideoPlayer4AliActivity activity) {
		super(activity, R.id.label_next_btn);
	}
}
