package com.allavel.common;

/**
 * The resolve failure that LinkParser reports.
 */
public class ResourceException extends ResolveException {

	private static final long serialVersionUID = 1L;

	public ResourceException(String message) {
		super(message);
	}
}
