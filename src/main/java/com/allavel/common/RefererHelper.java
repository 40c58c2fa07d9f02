package com.allavel.common;

import android.app.Application;

/**
 * Names the site a page URL belongs to, by the sources' rules of HdConfigs. Creating it loads
 * the rules (network: off the UI thread).
 */
public final class RefererHelper {

	public RefererHelper(Application application) {
		HdConfigs.getInstance(application);
	}

	/** The site's name, or null when no rule knows the URL (or none are loaded). */
	public static String getSiteName(String url) {
		return HdConfigs.getResourceName(url);
	}
}
