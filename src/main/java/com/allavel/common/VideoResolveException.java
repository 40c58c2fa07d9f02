package com.allavel.common;

/**
 * The resolve failure that VideoUrlResolver reports.
 */
public class VideoResolveException extends ResolveException {

	private static final long serialVersionUID = 1L;

	public VideoResolveException(String message) {
		super(message);
	}
}
