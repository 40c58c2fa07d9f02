package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

/** The label of the pushed-video player's setting button. */
final class SettingFocusListener extends ButtonLabelFocusListener {

	SettingFocusListener(VideoPlayer4AliActivity activity) {
		super(activity, R.id.label_setting_btn);
	}
}
