/*
 * Applies a choice picked in a settings option dialog. The option number fixed at construction
 * selects which setting changes, and the clicked index which selects the value. Each case finds
 * its value text on the activity, shows the new value and saves it through UserPrefs; if the text
 * view is missing, nothing is saved. Options 0, 1, 3 and 5 index arrays or lists held by the
 * activity, while the switch options treat index 0 as off and any other index as on. Option 4 and
 * any unknown number do nothing.
 */
package com.allavel.other;

import android.content.DialogInterface;
import android.widget.TextView;

import com.allavel.common.APDSUtil;
import com.allavel.common.AppLog;
import com.allavel.common.ServiceEntranceManager;
import com.allavel.common.UserPrefs;
import com.allavel.vodapp4tv.R;

final class SettingOptionClickListener implements
		DialogInterface.OnClickListener {

	SettingOptionClickListener(SettingDetailActivity activity, int option) {
		this.activity = activity;
		this.option = option;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (option) {
		case 0:
			TextView entranceValueText = (TextView) activity
					.findViewById(R.id.setting_system_entrance_value_tv);
			if (entranceValueText != null) {
				// which indexes serviceEntrances as loaded by EntranceListLoader, so the dialog
				// items must be in that list's order; the entrance key is saved, and the name is
				// only displayed.
				ServiceEntranceManager.Entrance entrance = activity.serviceEntrances.get(which);
				entranceValueText.setText(entrance.getName());
				UserPrefs.putString(activity.getApplication(), activity
						.getString(R.string.setting_service_entrance_key), entrance
						.getKey());
			}
			break;

		case 1:
			TextView priorityValueText = (TextView) activity
					.findViewById(R.id.ssetting_system_priority_value_tv);
			if (priorityValueText != null) {
				// The priority is saved as the decimal string of the index; for example, picking
				// the third entry stores "2".
				priorityValueText.setText(activity.priorityEntries[which]);
				UserPrefs
						.putString(
								activity.getApplication(),
								activity
										.getString(R.string.setting_systemconfig_priority_key),
								(new StringBuilder()).append(which).toString());
			}
			break;

		case 2:
			TextView fullscreenSwitchText = (TextView) activity
					.findViewById(R.id.setting_player_fullscreen_switch_tv);
			if (fullscreenSwitchText != null)
				if (which == 0) {
					fullscreenSwitchText.setText("\u5DF2\u5173\u95ED");
					UserPrefs
							.putBoolean(
									activity.getApplication(),
									activity
											.getString(R.string.setting_videoplayer_fullscreen_key),
									false);
				} else {
					fullscreenSwitchText.setText("\u5DF2\u5F00\u542F");
					UserPrefs
							.putBoolean(
									activity.getApplication(),
									activity
											.getString(R.string.setting_videoplayer_fullscreen_key),
									true);
				}
			break;

		case 3:
			TextView videoPlayerSwitchText = (TextView) activity
					.findViewById(R.id.setting_player__videoplayer_switch_tv);
			if (videoPlayerSwitchText != null) {
				// The label comes from decodeModes, but the saved flag only records whether index
				// 0 was picked: 0 stores false for the third-party player key, and any other index
				// stores true.
				videoPlayerSwitchText.setText(activity.decodeModes[which]);
				if (which == 0)
					UserPrefs
							.putBoolean(
									activity.getApplication(),
									activity
											.getString(R.string.setting_thirdparty_videoplayer_key),
									false);
				else
					UserPrefs
							.putBoolean(
									activity.getApplication(),
									activity
											.getString(R.string.setting_thirdparty_videoplayer_key),
									true);
			}
			break;

		case 5:
			TextView activeTaskValueText = (TextView) activity
					.findViewById(R.id.setting_download_activetask_value_tv);
			if (activeTaskValueText != null) {
				// An index past the end of choiceValues falls back to "2" for both the label and
				// the stored value; for example, with three values, index 3 shows and saves "2".
				activeTaskValueText.setText(which < activity.choiceValues.length ? activity.choiceValues[which] : "2");
				if (which < activity.choiceValues.length)
					UserPrefs.putString(activity.getApplication(), activity
							.getString(R.string.setting_download_activetask_key),
							activity.choiceValues[which]);
				else
					UserPrefs.putString(activity.getApplication(), activity
							.getString(R.string.setting_download_activetask_key),
							"2");
			}
			break;

		case 6:
			TextView displaySwitchText = (TextView) activity
					.findViewById(R.id.setting_dispaly_switch_value_tv);
			if (displaySwitchText != null)
				if (which == 0) {
					// APDSUtil.stop runs only while the switch is on, and its duration is logged;
					// if it fails, the error is printed and the switch is still turned off.
					if (UserPrefs.isDisplaySwitchOn(activity.appContext)) {
						try {
							long l = System.currentTimeMillis();
							APDSUtil.stop(activity.appContext);
							AppLog.debug("SettingDetailActivity", (new StringBuilder())
									.append("APDSUtil stop take time ")
									.append(System.currentTimeMillis() - l)
									.toString());
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
					displaySwitchText.setText("\u5DF2\u5173\u95ED");
					UserPrefs.setDisplaySwitch(activity.appContext, false);
				} else {
					// Turning the switch on starts APDSUtil only if it is currently off. If start
					// throws, the method returns before the label and preference change, so the
					// stored switch stays off.
					if (!UserPrefs.isDisplaySwitchOn(activity.appContext))
						try {
							APDSUtil.start(activity.appContext);
						} catch (Exception exception1) {
							exception1.printStackTrace();
							return;
						}
					displaySwitchText.setText("\u5DF2\u5F00\u542F");
					UserPrefs.setDisplaySwitch(activity.appContext, true);
				}
			break;

		case 7:
			TextView startEndSwitchText = (TextView) activity
					.findViewById(R.id.setting_player_startend_switch_tv);
			if (startEndSwitchText != null)
				if (which == 0) {
					startEndSwitchText.setText("\u5DF2\u5173\u95ED");
					UserPrefs.setSkipPreambles(activity.appContext, false);
				} else {
					startEndSwitchText.setText("\u5DF2\u5F00\u542F");
					UserPrefs.setSkipPreambles(activity.appContext, true);
				}
			break;

		case 8:
			TextView favoriteValueText = (TextView) activity
					.findViewById(R.id.setting_other_favorite_value_tv);
			if (favoriteValueText != null) {
				if (which == 0) {
					favoriteValueText.setText("\u5DF2\u5173\u95ED");
					UserPrefs.setFavoriteSwitch(activity.getApplication(), false);
				} else {
					favoriteValueText.setText("\u5DF2\u5F00\u542F");
					UserPrefs.setFavoriteSwitch(activity.getApplication(), true);
				}
			}
			break;
		}
	}

	/**
	 * option is fixed per instance, so each option dialog needs its own listener.
	 */
	private final SettingDetailActivity activity;
	private final int option;
}
