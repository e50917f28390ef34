package org.cj.base;

import org.cj.util.Md5;

/** Holder of the request {@link Checksum}. */
public class Utils {

    /** Request checksum; uses {@link Md5}. */
    public static class Checksum {
        public static String checksum(String text) {
            return Md5.hex(text);
        }
    }
}
