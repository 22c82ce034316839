package com.lantenor.pandora;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * Returns the MD5 digest of the bytes as lower-case hex, 32 characters.
	 */
	public static String getMD5(byte[] source) {
		StringBuilder hex = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			for (byte b : md.digest(source)) {
				hex.append(String.format("%02x", b & 0xff));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hex.toString();
	}
}
