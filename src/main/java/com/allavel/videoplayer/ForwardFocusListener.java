package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the pushed-video player's forward button. */
final class ForwardFocusListener extends ButtonLabelFocusListener {

	ForwardFocusListener(VideoPlayer4AliActivity activity) {
		super(activity, R.id.label_forward_btn);
	}
}
