package org.cj.util;

/** Holder of the password {@link Encryptor}. */
public class CryptoUtil {

    /** Password hash; uses {@link Md5}. */
    public static class Encryptor {
        public static String encrypt(String text) {
            return Md5.hex(text);
        }
    }
}
