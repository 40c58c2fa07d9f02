package com.allavel.common;

import android.content.Context;
import android.preference.PreferenceManager;

import com.allavel.vodapp4tv.R;

/**
 * SharedPreferences facade for the user's settings and account. The settings screens
 * (PreferenceSettingActivity, SettingOptionClickListener) write the app's default preferences,
 * so the settings are read from there too.
 */
public final class UserPrefs {

	private UserPrefs() {
	}

	/**
	 * The source code chosen for one asset: prefs file prefsName, key the asset id. Empty when
	 * none was chosen.
	 */
	public static String getPrioritySourceCode(Context context, String prefsName, String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * The source priority setting: the index of the chosen entry of
	 * setting_systemconfig_priority_entries as text, "0" (the first entry) by default.
	 */
	public static String getPriority(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.setting_systemconfig_priority_key), "0");
	}

	/**
	 * The logged-in user's name, empty when nobody is logged in.
	 */
	public static String getUserName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.setting_cloudshare_username_key), "");
	}

	/**
	 * The text stored under key in the prefs file prefsName; null when there is none.
	 */
	public static String getString(Context context, String prefsName, String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
	}
}
