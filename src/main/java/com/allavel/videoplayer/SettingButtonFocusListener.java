package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the soft-decode player's setting button. */
final class SettingButtonFocusListener extends ButtonLabelFocusListener {

	SettingButtonFocusListener(VideoPlayerSWActivity activity) {
		super(activity, R.id.label_setting_btn);
	}
}
