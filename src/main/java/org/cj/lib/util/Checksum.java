package org.cj.lib.util;

import org.cj.util.Md5;

/** Request checksum; uses {@link Md5}. */
public class Checksum {

    public static String checksum(String text) {
        return Md5.hex(text);
    }
}
