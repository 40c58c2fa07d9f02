package com.allavel.common;

/**
 * Which sites' pages play directly and which must go through the parser (RealUrlLoader asks it
 * for a clip's page URL).
 */
public class AppConfigSettings {

	private final String[] directDomains;
	private final String[] parsingDomains;

	public AppConfigSettings(String[] directDomains, String[] parsingDomains) {
		this.directDomains = directDomains;
		this.parsingDomains = parsingDomains;
	}

	/** Whether the page's site is played without the parser. */
	public boolean allowsDirect(String url) {
		return matches(url, directDomains);
	}

	/** Whether the page's site must go through the parser. */
	public boolean requiresParsing(String url) {
		return matches(url, parsingDomains);
	}

	private static boolean matches(String url, String[] domains) {
		for (String domain : domains) {
			if (url.contains(domain)) {
				return true;
			}
		}
		return false;
	}
}
