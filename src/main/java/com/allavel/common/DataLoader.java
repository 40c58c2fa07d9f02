package com.allavel.common;

/**
 * Holds the news screens' site configuration.
 */
public class DataLoader {

	private final AppConfigSettings config;

	public DataLoader(AppConfigSettings config) {
		this.config = config;
	}

	public AppConfigSettings getConfig() {
		return config;
	}
}
