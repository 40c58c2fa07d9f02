package com.allavel.common;

/**
 * The site lists of AppConfigSettings as the World Cup screen asks them: pages that play directly
 * and pages that must be sniffed (ResolvePlayUrlTask picks the parser level by them).
 */
public class WebViewContentSnifferImpl extends AppConfigSettings {

	/** Hands out the sniffer in use. */
	public static class Manager {
		private final WebViewContentSnifferImpl sniffer;

		public Manager(WebViewContentSnifferImpl sniffer) {
			this.sniffer = sniffer;
		}

		public WebViewContentSnifferImpl getSniffer() {
			return sniffer;
		}
	}

	public WebViewContentSnifferImpl(String[] directSites, String[] sniffSites) {
		super(directSites, sniffSites);
	}

	public boolean matchesDirect(String url) {
		return allowsDirect(url);
	}

	public boolean matchesSniff(String url) {
		return requiresParsing(url);
	}
}
