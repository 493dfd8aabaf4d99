/*
 * Hashes bytes with the platform's MD5 and spells the digest in hex.
 */
package com.quadetia.engine.android;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex strings.
 */
public class MD5 {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * The MD5 digest of data as upper-case hex, two digits a byte.
	 */
	public static String md5sum(byte[] data) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder hex = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// Masking after the shift drops sign extension: byte 0xA7 (-89) gives -6 & 0xF = 10
			// and 7, so "A7".
			hex.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
		}
		return hex.toString();
	}
}
