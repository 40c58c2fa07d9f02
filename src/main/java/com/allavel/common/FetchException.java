package com.allavel.common;

/**
 * The resolve failure that LinkResolver reports.
 */
public class FetchException extends ResolveException {

	private static final long serialVersionUID = 1L;

	public FetchException(String message) {
		super(message);
	}
}
