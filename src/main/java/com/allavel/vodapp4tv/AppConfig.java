package com.allavel.vodapp4tv;

/**
 * Addresses and names the app's parts read. Each URL is complete; callers append their
 * query values.
 */
public final class AppConfig {

	private AppConfig() {
	}
}
