package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The soft-decode player's settings dialog: Back and Menu close it, the D-pad keeps it open for
 * another 5 seconds.
 */
final class PlayerSettingDialog extends Dialog {
	final VideoPlayerSWActivity activity;

	PlayerSettingDialog(VideoPlayerSWActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			activity.dismissSettings();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			VideoPlayerSWActivity.scheduleSettingsHide(activity);
		}
		return super.onKeyDown(keyCode, event);
	}
}
