package com.allavel.common;

import android.content.Context;

import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;

import java.util.ArrayList;

/**
 * LinkParser under another name: sources fail with EpgException, page URLs with VideoParseException.
 */
public final class VideoUrlParser {

	private VideoUrlParser() {
	}

	public static VideoInfo parse(Context context, PlayUrl source, boolean refresh) throws EpgException {
		try {
			return LinkParser.resolve(source.getUrl(), source.getResourceCode(), 0, refresh);
		} catch (ResolveException e) {
			throw new EpgException(e.getMessage());
		}
	}

	public static ArrayList<String> parseSegmentUrls(String pageUrl, Context context, int sourceId) throws EpgException {
		try {
			return LinkParser.resolveUrls(pageUrl, null, 0);
		} catch (ResolveException e) {
			throw new EpgException(e.getMessage());
		}
	}

	public static ArrayList<String> parse(String pageUrl, Context context, int level) throws VideoParseException {
		try {
			return LinkParser.resolveUrls(pageUrl, null, level);
		} catch (ResolveException e) {
			throw new VideoParseException(e.getMessage());
		}
	}
}
