package com.allavel.common;

import android.content.Context;

import java.util.ArrayList;

/**
 * The stream URLs of a page URL (LinkParser); failures come as VideoResolveException.
 */
public final class VideoUrlResolver {

	private VideoUrlResolver() {
	}

	public static ArrayList<String> resolveUrls(String pageUrl, Context context, int level) throws VideoResolveException {
		try {
			return LinkParser.resolveUrls(pageUrl, null, level);
		} catch (ResolveException e) {
			throw new VideoResolveException(e.getMessage());
		}
	}
}
