/*
 * Encrypts and decrypts strings with DESede in ECB mode with PKCS5 padding. Text is converted to
 * bytes in the given charset, and ciphertext is carried as Base64. A new Cipher is made per call,
 * so calls share no cipher state.
 */
package com.mellerex.libs.security.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede）加解密，24 字节密钥，密文为 Base64 文本
 */
public class TripleDESUtils {
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	public static String encrypt(byte[] key, String text, String charset) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
		byte[] encrypted = cipher.doFinal(text.getBytes(charset));
		// Padding rounds up to whole 8-byte blocks: a 5-byte text gives 8 cipher bytes and 12
		// Base64 characters, and an 8-byte text gives 16 bytes and 24 characters. NO_WRAP keeps
		// the result on one line.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String decrypt(byte[] key, String text, String charset) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
		// Base64.DEFAULT decoding also accepts text that contains line breaks.
		byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
		return new String(decrypted, charset);
	}
}
