package com.allavel.common;

/**
 * The resolve failure that VideoUrlParser (a page URL) reports.
 */
public class VideoParseException extends ResolveException {

	private static final long serialVersionUID = 1L;

	public VideoParseException(String message) {
		super(message);
	}
}
