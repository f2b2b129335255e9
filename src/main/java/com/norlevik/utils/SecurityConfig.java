package com.norlevik.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SecurityConfig {

	public static String decrypt(String value, String key) {
		String result = null;

		SecretKeySpec keySpec = deriveAesKey(key);
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5PADDING");
			c.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] bytes = c.doFinal(Base64.decode(value, Base64.DEFAULT));
			result = new String(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String encrypt(String value, String key) {
		String result = null;

		SecretKeySpec keySpec = deriveAesKey(key);
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, keySpec);
			byte[] encryptedByte = c.doFinal(value.getBytes("UTF-8"));
			result = Base64.encodeToString(encryptedByte, Base64.DEFAULT);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	// joins the values, each prefixed by \u0001, and hashes the result
	public static String getKeyFromData(String[] data) {
		StringBuilder key = new StringBuilder();
		for (String value : data) {
			key.append("\1");
			key.append(value);
		}
		return gh(key.toString());
	}

	// Base64 of the SHA-256 digest
	public static String gh(String string) {
		byte[] result = null;

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			result = md.digest(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return new String(Base64.encode(result, Base64.DEFAULT));
	}

	// AES key from the first 16 bytes of the SHA-1 digest
	private static SecretKeySpec deriveAesKey(String data) {
		SecretKeySpec keySpec = null;

		try {
			byte[] dataBytes = data.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] dataDigest = md.digest(dataBytes);
			byte[] aesKey = Arrays.copyOf(dataDigest, 16);
			keySpec = new SecretKeySpec(aesKey, "AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return keySpec;
	}
}
