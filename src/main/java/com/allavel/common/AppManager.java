package com.allavel.common;

/**
 * The app's manager of installed apps; the about screen holds the one instance.
 */
public final class AppManager {

	private static final AppManager INSTANCE = new AppManager();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return INSTANCE;
	}
}
