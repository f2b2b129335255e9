package com.norlevik.utils;

/**
 * Unchecked wrapper for a failure in a service call.
 */
public class FaceliftException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FaceliftException(Throwable cause) {
		super(cause);
	}
}
