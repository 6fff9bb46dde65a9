package com.evravan.base.util;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String helpers of the platform.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * @return a new random UUID in its 36-character text form
	 */
	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Splits on a literal separator (no regular expression), keeping empty tokens.
	 * "a$$b" split by "$$" gives {"a","b"}. A null text gives null.
	 */
	public static String[] splitString(String text, String separator) {
		if (text == null) {
			return null;
		}
		if (separator == null || separator.isEmpty()) {
			return new String[] { text };
		}
		return text.split(Pattern.quote(separator), -1);
	}
}
