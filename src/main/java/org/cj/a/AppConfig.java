package org.cj.a;

import org.cj.util.Md5;

/** Holder of the password {@link Codec}. */
public class AppConfig {

    /** Password hash; uses {@link Md5}. */
    public static class Codec {
        public static String encode(String text) {
            return Md5.hex(text);
        }
    }
}
