package com.allavel.common;

/**
 * The resolve failure that VideoResolver reports.
 */
public class PlayerException extends ResolveException {

	private static final long serialVersionUID = 1L;

	public PlayerException(String message) {
		super(message);
	}
}
