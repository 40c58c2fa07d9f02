package com.allavel.vodapp4tv;

/**
 * Addresses and names the app's parts read. Each URL is complete; callers append their
 * query values.
 */
public final class AppConfig {

	private AppConfig() {
	}

	/** Resolves a source's page URL into stream URLs ({"status","urls",...}); takes url, resourcecode, level. */
	public static final String videoParseUrl = "http://api.example/webservice/tv/videoparse.jsp";

	/** The sources' rules: URL prefix, source name and definition levels ([{urlrule,resourceCode,resourceName,hds}]). */
	public static final String hdConfigUrl = "http://api.example/webservice/tv/hdconfig.jsp";
}
