package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the soft-decode player's finish button. */
final class FinishButtonFocusListener extends ButtonLabelFocusListener {

	FinishButtonFocusListener(VideoPlayerSWActivity activity) {
		super(activity, R.id.label_finish_btn);
	}
}
