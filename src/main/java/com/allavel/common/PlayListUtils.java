package com.allavel.common;

import android.content.Context;

import java.util.ArrayList;

/**
 * The stream URLs of a page URL (LinkParser).
 */
public final class PlayListUtils {

	private PlayListUtils() {
	}

	public static ArrayList<String> getPlayList(String pageUrl, Context context, int level) throws ResolveException {
		return LinkParser.resolveUrls(pageUrl, null, level);
	}
}
