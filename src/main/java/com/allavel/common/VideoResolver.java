package com.allavel.common;

import android.content.Context;

import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;

import java.util.ArrayList;

/**
 * The soft-decode player's name for LinkParser; failures come as PlayerException.
 */
public final class VideoResolver {

	private VideoResolver() {
	}

	public static VideoInfo resolve(Context context, PlayUrl source, boolean refresh) throws PlayerException {
		try {
			return LinkParser.resolve(source.getUrl(), source.getResourceCode(), 0, refresh);
		} catch (ResolveException e) {
			throw new PlayerException(e.getMessage());
		}
	}

	public static ArrayList<String> resolveExtraUrls(String pageUrl, Context context, int sourceId) throws PlayerException {
		try {
			return LinkParser.resolveUrls(pageUrl, null, 0);
		} catch (ResolveException e) {
			throw new PlayerException(e.getMessage());
		}
	}
}
