/*
 * One static check that pairs a regex with the message to report when the value fails it.
 */
package com.base.utils;

public class Validator {

	/**
	 * Passes when value matches the whole regex; otherwise (or when value is null) throws a
	 * ValidationException carrying message.
	 */
	public static void validate(String regex, String value, String message) throws ValidationException {
		// String.matches anchors the regex to the whole value: "12a" fails "\\d+", "12" passes.
		if (value == null || !value.matches(regex)) {
			throw new ValidationException(message);
		}
	}
}
