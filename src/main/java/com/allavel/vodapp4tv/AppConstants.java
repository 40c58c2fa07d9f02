package com.allavel.vodapp4tv;

/**
 * Names the app's parts share.
 */
public final class AppConstants {

	/** Preference key of the apps chosen for the home app list, each id in bars: "|a||b|". */
	public static final String SELECTED_APPS_KEY = "main_applist_selected";

	private AppConstants() {
	}
}
