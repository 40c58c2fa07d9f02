package com.allavel.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The stream URLs of a page URL at a definition level (LinkParser).
 */
public final class UrlResolver {

	private UrlResolver() {
	}

	public static List<String> resolve(String pageUrl, Context context, int level) throws ResolveException {
		return LinkParser.resolveUrls(pageUrl, null, level);
	}
}
