package org.cj.util.security;

import org.cj.util.Md5;

/** Request checksum and password hash; uses {@link Md5}. */
public class Checksum {

    public static String encode(String text) {
        return Md5.hex(text);
    }
}
