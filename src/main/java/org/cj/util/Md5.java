package org.cj.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's one hash, used for every request checksum and password: lower-case hex MD5 of the
 * UTF-8 text. The other checksum, digest and encoder names call this class.
 */
public final class Md5 {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Md5() {
    }

    /** Hex MD5 of the UTF-8 bytes of text; null counts as "". */
    public static String hex(String text) {
        return hex((text == null ? "" : text).getBytes(UTF_8));
    }

    /** Hex MD5 of the bytes. */
    public static String hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
