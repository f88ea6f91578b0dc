package com.dorvevo.marketmob.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes request values as UTF-8; null becomes an empty string.
 */
public class EncodeUtils {

	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			// Spaces become '+', e.g. "a b&c" gives "a+b%26c".
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
