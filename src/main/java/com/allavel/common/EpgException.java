package com.allavel.common;

/**
 * The resolve failure that VideoUrlParser (a play source) reports.
 */
public class EpgException extends ResolveException {

	private static final long serialVersionUID = 1L;

	public EpgException(String message) {
		super(message);
	}
}
