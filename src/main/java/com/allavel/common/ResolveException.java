package com.allavel.common;

/**
 * A play source could not be resolved into stream URLs. The callers of each resolver catch their
 * own subclass of it.
 */
public class ResolveException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResolveException(String message) {
		super(message);
	}
}
