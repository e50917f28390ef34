package org.cj.util;

/** Request helpers under other names; uses {@link Md5} and {@link Utils#loadBytes}. */
public class CommonUtil {

    /** Checksum and password hash; uses {@link Md5}. */
    public static class Hash {
        public static String encode(String text) {
            return Md5.hex(text);
        }
    }

    /** The bytes of the file at path, or null; uses {@link Utils#loadBytes}. */
    public static byte[] readFileBytes(String path) {
        return Utils.loadBytes(path);
    }
}
