package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the pushed-video player's playpause button. */
final class PlayFocusListener extends ButtonLabelFocusListener {

	PlayFocusListener(VideoPlayer4AliActivity activity) {
		super(activity, R.id.label_playpause_btn);
	}
}
