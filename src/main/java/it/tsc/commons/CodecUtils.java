package it.tsc.commons;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CodecUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** MD5 of the UTF-8 bytes of text, as 32 lowercase hex characters. */
	public static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			char[] hex = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				hex[2 * i] = HEX[(digest[i] >> 4) & 0xf];
				hex[2 * i + 1] = HEX[digest[i] & 0xf];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
