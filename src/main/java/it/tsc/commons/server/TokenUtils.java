package it.tsc.commons.server;

import it.tsc.commons.CodecUtils;

import javax.servlet.http.HttpServletRequest;

public class TokenUtils {
	
	public static String createToken(String timestamp, String email, HttpServletRequest httpRequest) {
		String key = "acme-" + email + timestamp;
		String token = CodecUtils.md5Hex(key);
		return token;
	}
	
	public static String createToken(long timestamp, String email, HttpServletRequest httpRequest) {
		return createToken(""+timestamp, email, httpRequest);
	}

	public static long utcTimeInMillis() {
		return System.currentTimeMillis();
	}
}
