/*
 * A checked exception, so callers of Validator.validate must handle a broken rule.
 */
package com.base.utils;

/**
 * Thrown by Validator when a value breaks its rule; the message (may be null) is for the user.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
