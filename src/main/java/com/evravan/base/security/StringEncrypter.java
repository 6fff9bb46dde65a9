package com.evravan.base.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.evravan.base.exception.BaseException;

/**
 * Authenticated text encryption: AES-256/GCM with a key derived from a key string by
 * PBKDF2WithHmacSHA256 over a random salt. The result is Base64 of salt, IV and cipher text with
 * its tag. Decrypting with a wrong key or altered text throws BaseException.
 */
public final class StringEncrypter {
	/** Key of the one-argument forms. */
	private static final String DEFAULT_KEY = "Evr@v@n#AppPlatform$2f9c1e7b4d";
	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final int ITERATIONS = 65536;
	private static final SecureRandom RANDOM = new SecureRandom();

	private StringEncrypter() {
	}

	/**
	 * Encrypts with the built-in key.
	 */
	public static String encrypt(String plainText) throws BaseException {
		return encrypt(plainText, DEFAULT_KEY);
	}

	/**
	 * Decrypts text made by {@link #encrypt(String)}.
	 */
	public static String decrypt(String cipherText) throws BaseException {
		return decrypt(cipherText, DEFAULT_KEY);
	}

	/**
	 * @return Base64 text; two calls with the same input differ (random salt and IV)
	 */
	public static String encrypt(String plainText, String key) throws BaseException {
		if (plainText == null || key == null) {
			throw new BaseException(StringEncrypter.class.getName(), "encrypt", "Text and key are required", null);
		}
		try {
			byte[] salt = new byte[SALT_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(salt);
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, deriveKey(key, salt), new GCMParameterSpec(TAG_BITS, iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			ByteBuffer out = ByteBuffer.allocate(SALT_LENGTH + IV_LENGTH + encrypted.length);
			out.put(salt).put(iv).put(encrypted);
			return Base64.getEncoder().encodeToString(out.array());
		} catch (GeneralSecurityException e) {
			throw new BaseException(StringEncrypter.class.getName(), "encrypt", e.getMessage(), e);
		}
	}

	/**
	 * @throws BaseException when the key is wrong or the text is not (unaltered) output of encrypt
	 */
	public static String decrypt(String cipherText, String key) throws BaseException {
		if (cipherText == null || key == null) {
			throw new BaseException(StringEncrypter.class.getName(), "decrypt", "Text and key are required", null);
		}
		try {
			byte[] data = Base64.getDecoder().decode(cipherText.trim());
			if (data.length < SALT_LENGTH + IV_LENGTH + TAG_BITS / 8) {
				throw new BaseException(StringEncrypter.class.getName(), "decrypt", "Text is too short", null);
			}
			ByteBuffer in = ByteBuffer.wrap(data);
			byte[] salt = new byte[SALT_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			byte[] encrypted = new byte[data.length - SALT_LENGTH - IV_LENGTH];
			in.get(salt).get(iv).get(encrypted);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, deriveKey(key, salt), new GCMParameterSpec(TAG_BITS, iv));
			return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new BaseException(StringEncrypter.class.getName(), "decrypt", "Wrong key or altered text", e);
		}
	}

	private static SecretKeySpec deriveKey(String key, byte[] salt) throws GeneralSecurityException {
		PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt, ITERATIONS, 256);
		try {
			byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return new SecretKeySpec(derived, "AES");
		} finally {
			spec.clearPassword();
		}
	}
}
