package com.allavel.common;

/**
 * The app's one manager of shared state; the search screen holds it.
 */
public final class CommonManager {

	private static final CommonManager instance = new CommonManager();

	private CommonManager() {
	}

	public static CommonManager getInstance() {
		return instance;
	}
}
