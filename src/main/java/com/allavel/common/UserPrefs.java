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

	/** Stores an int in the preferences file prefsName. */
	public static void putInt(Context context, String prefsName, String key, int value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/** Stores a String in the preferences file prefsName. */
	public static void putString(Context context, String prefsName, String key, String value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** The download list's explore option (its check box on the chapter files screen). */
	public static void setDownloadExploreOption(Context context, boolean on) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("download_explore_option", on).commit();
	}

	/** The folder downloads go to (with their .task files), ending in "/". */
	public static String getDownloadDir() {
		return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/vodapp4tv/download/";
	}

	/** The folder for the downloader's temporary files, ending in "/". */
	public static String getTempDir() {
		return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/vodapp4tv/tmp/";
	}
}
