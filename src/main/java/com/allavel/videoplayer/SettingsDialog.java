package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The pushed-video player's settings dialog: Back and Menu close it, the D-pad keeps it open for
 * another 5 seconds.
 */
final class SettingsDialog extends Dialog {
	final VideoPlayer4AliActivity activity;

	SettingsDialog(VideoPlayer4AliActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			activity.dismissSettings();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			activity.rescheduleSettingsHide();
		}
		return super.onKeyDown(keyCode, event);
	}
}
