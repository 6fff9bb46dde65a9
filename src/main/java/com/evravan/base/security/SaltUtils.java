package com.evravan.base.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Salted one-way hashing. The same text and salt always give the same result.
 */
public final class SaltUtils {

	private SaltUtils() {
	}

	/**
	 * SHA-256 of salt followed by the UTF-8 text.
	 *
	 * @param hex true for lower-case hex output, false for Base64
	 */
	public static String encrypt(String text, byte[] salt, boolean hex) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			if (salt != null) {
				digest.update(salt);
			}
			byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
			if (!hex) {
				return Base64.getEncoder().encodeToString(hash);
			}
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("SHA-256 is not available", e);
		}
	}
}
