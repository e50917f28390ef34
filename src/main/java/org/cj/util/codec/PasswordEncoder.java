package org.cj.util.codec;

import org.cj.util.Md5;

/** Pay-password hash; uses {@link Md5}. */
public class PasswordEncoder {

    public static String encode(String password) {
        return Md5.hex(password);
    }
}
