/*
 * Makes hexadecimal HMAC-SHA256 tokens from an email and a timestamp, keyed by a random secret
 * that is created once when the class loads. Tokens therefore change after a restart and differ
 * between separate server instances. The request argument is not used.
 */
package it.tsc.commons.server;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

public class TokenUtils {
	
	/** The server's own key, made at start: a token can't be made from the email and time alone. */
	private static final byte[] SECRET = new byte[32];
	static {
		new SecureRandom().nextBytes(SECRET);
	}

	public static String createToken(String timestamp, String email, HttpServletRequest httpRequest) {
		String key = "acme-" + email + timestamp;
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
			// The 32-byte digest is read as a positive number and zero-padded to 64 hex digits, so
			// leading zero bytes still give a fixed length.
			return String.format("%064x", new BigInteger(1, mac.doFinal(key.getBytes("UTF-8"))));
		} catch (Exception e) {
			// Checked failures, such as a missing algorithm or charset, are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
	
	public static String createToken(long timestamp, String email, HttpServletRequest httpRequest) {
		return createToken(""+timestamp, email, httpRequest);
	}

	public static long utcTimeInMillis() {
		return System.currentTimeMillis();
	}
}
