/*
 * Handles the detection dialog's button as a toggle on activity.detectState between 11 and 10.
 * From 11, it sets cancelled, moves to 10 and lets the dialog close. From any other state, it
 * clears cancelled, moves to 11, keeps the dialog open, relabels the positive button, refreshes
 * the list and starts detectServiceUrls.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

final class DetectButtonClickListener implements
		DialogInterface.OnClickListener {
	final SettingDetailActivity activity;
	final AlertDialog dialog;
	final ListView listView;

	DetectButtonClickListener(SettingDetailActivity settingDetailActivity,
			AlertDialog alertDialog, ListView lv) {
		this.activity = settingDetailActivity;
		this.dialog = alertDialog;
		this.listView = lv;
	}

	public final void onClick(DialogInterface dif, int arg1) {
		if (activity.detectState == 11) {
			activity.cancelled = true;
			activity.detectState = 10;
			// Setting mShowing lets dismiss() close the dialog again
			try {
				// The field is looked up on the superclass of the dialog's runtime class. If the
				// lookup fails, only the stack trace is printed and dismiss() still runs.
				Field field = dif.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dif, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dif.dismiss();
		} else {
			// cancelled is reset before detection starts, because loops such as
			// ServiceSpeedTestThread stop as soon as they see it true.
			activity.cancelled = false;
			activity.detectState = 11;
			// Clearing mShowing keeps the dialog open after the button press
			try {
				Field field = dif.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dif, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("确定");
			// The list is redrawn before detection begins, so rows show their current state.
			ArrayAdapter adapter = ((ArrayAdapter) listView.getAdapter());
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			SettingDetailActivity.detectServiceUrls(activity, listView);
		}
	}
}
