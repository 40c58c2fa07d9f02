package com.allavel.common;

/**
 * The resolve failure that PlayUrlResolver reports.
 */
public class ServiceException extends ResolveException {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
