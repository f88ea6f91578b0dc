package com.dorvevo.marketmob.util;

import android.util.Base64;

/**
 * Download signatures, and the reversible encoding of the paths and urls stored in the download
 * table.
 */
public class SignUtil {

	public static String sign(String text) {
		return HashUtils.hash(text);
	}

	/**
	 * A null text stays null.
	 */
	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			// NO_WRAP keeps the result on one line, without line breaks.
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this does not happen in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A null text stays null. Text that is not valid Base64 makes Base64.decode throw
	 * IllegalArgumentException.
	 */
	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
