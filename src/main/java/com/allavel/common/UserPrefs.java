package com.allavel.common;

import android.content.Context;
import android.preference.PreferenceManager;

import com.allavel.common.util.DeviceUtils;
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

	public static void putBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

	/** Whether the players stretch the picture over the screen (else: original scale). */
	public static boolean isFullScreen(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				context.getString(R.string.setting_videoplayer_fullscreen_key), false);
	}

	/** Whether the players skip the preambles and endings. */
	public static boolean isSkipPreambles(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				context.getString(R.string.setting_skip_preambles_key), false);
	}

	public static void setSkipPreambles(Context context, boolean skip) {
		putBoolean(context, context.getString(R.string.setting_skip_preambles_key), skip);
	}

	/** Whether videos play in the soft-decode player. */
	public static boolean isSoftDecode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				context.getString(R.string.setting_thirdparty_videoplayer_key), false);
	}

	private static android.content.SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** The logged-in user's name ("" when logged out). */
	public static void setUserName(Context context, String name) {
		putString(context, context.getString(R.string.setting_cloudshare_username_key), name);
	}

	public static void setLoggedIn(Context context, boolean loggedIn) {
		putBoolean(context, "user_logged_in", loggedIn);
	}

	public static void setUserId(Context context, int id) {
		prefs(context).edit().putInt(USER_ID, id).commit();
	}

	/** Forgets the logged-in account: id, VIP end time, VIP status and its binding to this device. */
	public static void clearUserInfo(Context context) {
		prefs(context).edit().remove(USER_ID).remove("vip_end_time").remove("vip_status").remove(CLOUD_BOUND).commit();
	}

	public static void setUserType(Context context, int type) {
		prefs(context).edit().putInt("user_type", type).commit();
	}

	/** End of the user's VIP time in ms (0: none). */
	public static Long getVipEndTime(Context context) {
		return Long.valueOf(prefs(context).getLong("vip_end_time", 0L));
	}

	public static void setVipEndTime(Context context, long endTime) {
		prefs(context).edit().putLong("vip_end_time", endTime).commit();
	}

	/** 0 none, 1 expired. */
	public static void setVipStatus(Context context, int status) {
		prefs(context).edit().putInt("vip_status", status).commit();
	}

	public static String getMachineName(Context context, String defaultName) {
		return prefs(context).getString("machine_name", defaultName);
	}

	public static void setMachineName(Context context, String name) {
		putString(context, "machine_name", name);
	}

	/** The name the device shows to others (APDS). */
	public static void setDisplayName(Context context, String name) {
		putString(context, "display_name", name);
	}

	public static void setApdsToken(Context context, String token) {
		putString(context, "apds_token", token);
	}

	/** The display switch (APDS), on by default. */
	public static boolean isDisplaySwitchOn(Context context) {
		return prefs(context).getBoolean("display_switch", true);
	}

	public static void setDisplaySwitch(Context context, boolean on) {
		putBoolean(context, "display_switch", on);
	}

	/** Notices of updated favourites, on by default. */
	public static boolean isFavoriteSwitchOn(Context context) {
		return prefs(context).getBoolean(context.getString(R.string.setting_favorite_notice_key), true);
	}

	public static void setFavoriteSwitch(Context context, boolean on) {
		putBoolean(context, context.getString(R.string.setting_favorite_notice_key), on);
	}

	/** The chosen service entrance URL, "" for the default. */
	public static String getEntryUrl(Context context) {
		return prefs(context).getString(context.getString(R.string.setting_service_entrance_key), "");
	}

	/** How many downloads run at once (1 to 3, 2 by default). */
	public static int getActiveTaskCount(Context context) {
		String count = prefs(context).getString(context.getString(R.string.setting_download_activetask_key), "2");
		try {
			return Integer.parseInt(count);
		} catch (NumberFormatException e) {
			return 2;
		}
	}

	/** Sets the download folder; null sets the default one on the external storage. */
	public static void setDownloadDir(Context context, String dir) {
		if (dir == null) {
			dir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ context.getString(R.string.kuaishou_downloadDir);
		}
		putString(context, context.getString(R.string.setting_download_dir_key), dir);
	}

	/** The running application, for the settings read without a context. */
	private static Context application() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	/** Index of the chosen wallpaper in the wallpaper list, -1 for none. */
	public static int getWallpaperPosition(Context context) {
		return prefs(context).getInt("wallpaper_position", -1);
	}

	public static void setWallpaperPosition(Context context, int position) {
		prefs(context).edit().putInt("wallpaper_position", position).commit();
	}

	/** The file of the wallpaper set. */
	public static void setWallpaper(Context context, String path) {
		putString(context, "wallpaper", path);
	}

	/** URL of the wallpaper chosen. */
	public static String getCurrentWallpaper(Context context) {
		return prefs(context).getString("current_wallpaper", null);
	}

	public static void setCurrentWallpaper(Context context, String url) {
		putString(context, "current_wallpaper", url);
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

	/** The id this client is known by to the cloud service: the device's id. */
	public static String getClientId(Context context) {
		return DeviceUtils.getDeviceId(context);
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

	/**
	 * The folder downloads go to (with their .task files), ending in "/": the one chosen in the
	 * settings, else vodapp4tv/download/ on the external storage.
	 */
	public static String getDownloadDir() {
		Context context = application();
		String dir = context == null ? null
				: prefs(context).getString(context.getString(R.string.setting_download_dir_key), null);
		return dir != null ? dir : getStoragePath() + "/";
	}

	/** The folder for the downloader's temporary files, ending in "/". */
	public static String getTempDir() {
		return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/vodapp4tv/tmp/";
	}

	/**
	 * The folder the app keeps its downloads in; other stores (apps) go beside it.
	 */
	public static String getStoragePath() {
		return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/vodapp4tv/download";
	}

	/** Whether there is storage mounted for downloads. */
	public static boolean isStorageAvailable() {
		return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
	}
}
