package com.allavel.common;

import android.content.Context;

import com.allavel.common.model.VideoInfo;

/**
 * Resolves a pushed play key (a page URL) with LinkParser.
 */
public final class PlayInfoResolver {

	private PlayInfoResolver() {
	}

	public static VideoInfo resolve(Context context, String playKey) throws ResolveException {
		return LinkParser.resolve(playKey, null, 0, false);
	}
}
