package org.cj.util.crypto;

import org.cj.util.Md5;

/** Pay-password hash; uses {@link Md5}. Static, as callers call it through a null reference. */
public class PasswordEncoder {

    public static String encode(String password) {
        return Md5.hex(password);
    }
}
