package com.dorvevo.marketmob.util;

/**
 * String helpers.
 */
public class StringUtil {

	/**
	 * The first length characters of text, or text itself when it is no longer.
	 */
	public static String truncate(String text, int length) {
		// A negative length reaches substring and throws StringIndexOutOfBoundsException.
		if (text == null || text.length() <= length) {
			return text;
		}
		return text.substring(0, length);
	}
}
