package org.cj.util;

/** String cipher helper; uses {@link Crypto#decrypt}. */
public class StringUtils {

    /** The plain text of DES/Base64 cipher text, or null when it can't be decrypted. */
    public static String decrypt(String text, String key) {
        return Crypto.decrypt(text, key);
    }
}
