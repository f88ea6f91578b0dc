package com.dorvevo.marketmob.util;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 digest of a string's UTF-8 bytes, used to sign requests.
 */
public class HashUtils {

	public static String hash(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Masking drops the sign extension: byte -85 (0xab) gives "ab". 16 digest bytes
				// give 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
