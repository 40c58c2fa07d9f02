/*
 * Intercepts key presses on the dialog and handles only key code 4, KeyEvent.KEYCODE_BACK. Back
 * sets cancelled, forces mShowing to true so dismiss() takes effect, closes the dialog, and
 * consumes the event by returning true. Any other key returns false and passes through.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.allavel.common.AppLog;

import java.lang.reflect.Field;

final class SettingDialogKeyListener implements
		DialogInterface.OnKeyListener {
	final SettingDetailActivity activity;
	final AlertDialog dialog;

	SettingDialogKeyListener(SettingDetailActivity settingDetailActivity,
			AlertDialog alertDialog) {
		this.activity = settingDetailActivity;
		this.dialog = alertDialog;
	}

	public final boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
		AppLog.debug("SettingDetailActivity", "alertDialog onKey---");
		if (arg1 == 4) {
			activity.cancelled = true;
			try {
				Field declaredField = this.dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				declaredField.setAccessible(true);
				declaredField.set(this.dialog, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.dialog.dismiss();
			return true;
		}
		return false;
	}
}
