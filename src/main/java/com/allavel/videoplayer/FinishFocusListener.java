package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the pushed-video player's finish button. */
final class FinishFocusListener extends ButtonLabelFocusListener {

	FinishFocusListener(VideoPlayer4AliActivity activity) {
		super(activity, R.id.label_finish_btn);
	}
}
