package org.cj.util.crypto;

import org.cj.util.Md5;

/** Request checksum and password hash; uses {@link Md5}. */
public class Encryptor {

    public static String encrypt(String text) {
        return Md5.hex(text);
    }
}
