package org.cj.util;

/** Request helpers under other names; uses {@link Md5} and {@link Utils#loadBytes}. */
public class Tools {

    /** Request checksum; uses {@link Md5}. */
    public static class Digest {
        public static String hash(String text) {
            return Md5.hex(text);
        }

        public static String digest(String text) {
            return Md5.hex(text);
        }
    }

    /** The bytes of the file at path, or null; uses {@link Utils#loadBytes}. */
    public static byte[] readBytes(String path) {
        return Utils.loadBytes(path);
    }
}
