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

	private static final String CLOUD_BOUND = "cloud_bound";
	private static final String USER_ID = "userid";

	/** The cloud account this device is bound to (the logged-in user), empty when none. */
	public static String getCloudUsername(Context context) {
		return getUserName(context);
	}

	/** Whether the cloud account is bound to this device. */
	public static boolean isCloudBound(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CLOUD_BOUND, false);
	}

	public static void setCloudBound(Context context, boolean bound) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CLOUD_BOUND, bound)
				.commit();
	}

	/** The logged-in user's id, 0 when nobody is logged in. */
	public static Integer getUserId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(USER_ID, 0);
	}

	/** Stores a setting in the app's default preferences. */
	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	/** A value of the preferences file prefsName, empty when unset. */
	public static String getValue(Context context, String prefsName, String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
	}

	/** Stores a value in the preferences file prefsName. */
	public static void putValue(Context context, String prefsName, String key, String value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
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
