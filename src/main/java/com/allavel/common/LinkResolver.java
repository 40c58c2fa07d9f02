package com.allavel.common;

import android.content.Context;

import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;

import java.util.ArrayList;

/**
 * LinkParser under another name; failures come as FetchException.
 */
public final class LinkResolver {

	private LinkResolver() {
	}

	public static VideoInfo resolve(Context context, PlayUrl source, boolean refresh) throws FetchException {
		try {
			return LinkParser.resolve(source.getUrl(), source.getResourceCode(), 0, refresh);
		} catch (ResolveException e) {
			throw new FetchException(e.getMessage());
		}
	}

	public static ArrayList<String> resolveUrls(String pageUrl, Context context, String sourceName) throws FetchException {
		try {
			return LinkParser.resolveUrls(pageUrl, null, 0);
		} catch (ResolveException e) {
			throw new FetchException(e.getMessage());
		}
	}
}
