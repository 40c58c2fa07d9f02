/*
 * Applies the user's choice from the entrance list. It sets cancelled, closes the dialog, shows
 * the chosen entrance's name in the settings row, and saves its URL under the
 * setting_service_entrance_key preference.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.allavel.common.UserPrefs;
import com.allavel.vodapp4tv.R;

import java.lang.reflect.Field;

final class ServiceEntranceItemClickListener implements
		AdapterView.OnItemClickListener {
	final SettingDetailActivity activity;
	final AlertDialog dialog;

	ServiceEntranceItemClickListener(
			SettingDetailActivity settingDetailActivity, AlertDialog alertDialog) {
		this.activity = settingDetailActivity;
		this.dialog = alertDialog;
	}

	public final void onItemClick(AdapterView<?> adapterView, View arg1, int i,
			long arg3) {
		// cancelled is set before dismissing, so any loop that checks it stops at its next entry.
		activity.cancelled = true;
		try {
			// mShowing may have been cleared by the detect button; setting it true lets the
			// dismiss() below close the dialog.
			Field declaredField = this.dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			declaredField.setAccessible(true);
			declaredField.set(this.dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.dialog.dismiss();
		TextView textView = (TextView) activity
				.findViewById(R.id.setting_system_entrance_value_tv);
		if (textView != null) {
			// Position i indexes activity.serviceEntrances, so the list order must match entries.
			textView.setText(activity.serviceEntrances.get(i).getName());
		}
		// The URL is saved even when the text view is not found.
		UserPrefs.putString(activity,
				activity.getString(R.string.setting_service_entrance_key),
				activity.serviceEntrances.get(i).getUrl());
	}
}
