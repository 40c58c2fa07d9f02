package com.allavel.common;

import android.content.Context;

import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;

import java.util.ArrayList;

/**
 * LinkParser under another name: sources fail with ServiceException, page URLs with ResolveException.
 */
public final class PlayUrlResolver {

	private PlayUrlResolver() {
	}

	public static VideoInfo resolve(Context context, PlayUrl source, boolean refresh) throws ServiceException {
		try {
			return LinkParser.resolve(source.getUrl(), source.getResourceCode(), 0, refresh);
		} catch (ResolveException e) {
			throw new ServiceException(e.getMessage());
		}
	}

	public static ArrayList<String> resolveUrls(String pageUrl, Context context, int sourceId) throws ServiceException {
		try {
			return LinkParser.resolveUrls(pageUrl, null, 0);
		} catch (ResolveException e) {
			throw new ServiceException(e.getMessage());
		}
	}

	/** The stream URLs of a page URL at a definition level. */
	public static ArrayList<String> resolve(String pageUrl, Context context, int level) throws ResolveException {
		return LinkParser.resolveUrls(pageUrl, null, level);
	}
}
