package com.dorvevo.marketmob.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of short texts (the saved weibo password): AES-CBC under a key derived
 * from the given key string, the random IV in front, as URL-safe Base64 so the text survives URL
 * encoding unchanged.
 */
public class CryptUtil {
	/**
	 * Decoding must use the same flags. E.g. 32 bytes encode to 43 characters, with no '=' and no
	 * line breaks.
	 */
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public static String encrypt(String key, String text) throws Exception {
		// A new random IV on each call, so the same text encrypts differently every time.
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		// PKCS5 padding fills up to whole 16-byte blocks: a 5-byte text gives 16 bytes, a 16-byte
		// text gives 32.
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + data.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(data, 0, out, iv.length, data.length);
		return Base64.encodeToString(out, FLAGS);
	}

	public static String decrypt(String key, String data) throws Exception {
		byte[] in = Base64.decode(data, FLAGS);
		// The first 16 decoded bytes are the IV; the rest is the cipher text.
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, java.util.Arrays.copyOfRange(in, 0, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Only the first 16 of the 32 digest bytes are used, which makes an AES-128 key.
		cipher.init(mode, new SecretKeySpec(keyBytes, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
