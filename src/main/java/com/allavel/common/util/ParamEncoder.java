package com.allavel.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes a request body value for sending (URL encoding, UTF-8). */
public final class ParamEncoder {

	private ParamEncoder() {
	}

	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
