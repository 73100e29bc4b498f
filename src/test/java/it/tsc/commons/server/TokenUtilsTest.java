/*
 * Checks that TokenUtils.createToken gives equal tokens for 123L and "123", differs from a bare
 * MD5 of prefix, email and time, and changes with the time; md5Hex is pinned to the known MD5 of
 * "abc".
 */
package it.tsc.commons.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import it.tsc.commons.CodecUtils;

import org.junit.Test;

public class TokenUtilsTest {

    @Test
    public void tokenIsKeyedSoTheEmailAndTimeAloneDoNotMakeIt() {
        String token = TokenUtils.createToken(123L, "a@b.it", null);
        assertEquals(token, TokenUtils.createToken("123", "a@b.it", null));
        assertNotEquals(CodecUtils.md5Hex("acme-a@b.it123"), token);
        assertNotEquals(token, TokenUtils.createToken(124L, "a@b.it", null));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CodecUtils.md5Hex("abc"));
    }
}
