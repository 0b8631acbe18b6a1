/*
 * Null-tolerant text checks: isEmpty is true for null or zero length, and isBlank is also true for
 * text made only of whitespace.
 */
package com.calravo.core.utils.string;

public class StringUtils {
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(CharSequence str) {
		if (isEmpty(str)) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			// Returns at the first non-whitespace char, so " x" is not blank.
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
