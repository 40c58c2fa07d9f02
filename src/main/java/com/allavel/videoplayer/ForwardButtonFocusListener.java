package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the soft-decode player's forward button. */
final class ForwardButtonFocusListener extends ButtonLabelFocusListener {

	ForwardButtonFocusListener(VideoPlayerSWActivity activity) {
		super(activity, R.id.label_forward_btn);
	}
}
