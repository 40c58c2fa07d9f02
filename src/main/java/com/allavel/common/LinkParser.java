package com.allavel.common;

import android.content.Context;

import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;
import com.allavel.vodapp4tv.AppConfig;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolves a play source (a site's page URL) into the stream URLs to play, through the web
 * service's parser. The other resolver names (VideoResolver, PlayUrlResolver …) are thin entries
 * over this one, each reporting failures with the exception its callers catch.
 */
public final class LinkParser {

	private LinkParser() {
	}

	/** Resolves a source; the result's status tells whether it is playable ("0"). */
	public static VideoInfo parse(Context context, PlayUrl source, boolean refresh) throws ResourceException {
		try {
			return resolve(source.getUrl(), source.getResourceCode(), 0, refresh);
		} catch (ResolveException e) {
			throw new ResourceException(e.getMessage());
		}
	}

	/** The stream URLs of one more part of a source. */
	public static ArrayList<String> parseUrls(String pageUrl, Context context, String resourceType) throws ResourceException {
		try {
			return resolveUrls(pageUrl, resourceType, 0);
		} catch (ResolveException e) {
			throw new ResourceException(e.getMessage());
		}
	}

	/** The stream URLs of a page URL, or ResolveException when the parser has none. */
	static ArrayList<String> resolveUrls(String pageUrl, String resourceCode, int level) throws ResolveException {
		VideoInfo info = resolve(pageUrl, resourceCode, level, false);
		if (!"0".equals(info.getStatus()) || info.getUrls().isEmpty()) {
			throw new ResolveException("no playable url: " + pageUrl);
		}
		return info.getUrls();
	}

	/**
	 * Asks the parser for a page URL. A null resourceCode lets the parser tell the source by the
	 * URL; level asks for a definition (0: the source's default).
	 */
	static VideoInfo resolve(String pageUrl, String resourceCode, int level, boolean refresh) throws ResolveException {
		if (pageUrl == null || pageUrl.length() == 0) {
			throw new ResolveException("no page url");
		}
		String json;
		try {
			String url = AppConfig.videoParseUrl + "?url=" + URLEncoder.encode(pageUrl, "UTF-8")
					+ "&resourcecode=" + URLEncoder.encode(resourceCode == null ? "" : resourceCode, "UTF-8")
					+ "&level=" + level + "&refresh=" + refresh;
			json = HttpUtils.getUrlContent(url);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new ResolveException(e.getMessage());
		}
		if (json == null) {
			throw new ResolveException("no answer from the parser");
		}
		try {
			JSONObject obj = new JSONObject(json);
			VideoInfo info = new VideoInfo();
			info.setStatus(obj.optString("status", "1"));
			info.setName(obj.optString("name", null));
			info.setReferer(obj.optString("referer", pageUrl));
			info.setValidSeconds(obj.optInt("validseconds", -1));
			info.setSourceType(obj.optInt("sourcetype", 0));
			info.setStartTime(obj.optLong("starttime", 0L));
			JSONArray urls = obj.optJSONArray("urls");
			for (int i = 0; urls != null && i < urls.length(); i++) {
				info.getUrls().add(urls.getString(i));
			}
			return info;
		} catch (Exception e) {
			throw new ResolveException("bad answer from the parser: " + e.getMessage());
		}
	}
}
