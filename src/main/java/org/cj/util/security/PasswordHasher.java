package org.cj.util.security;

import org.cj.util.Md5;

/** Password hash; uses {@link Md5}. */
public class PasswordHasher {

    public static String hash(String password) {
        return Md5.hex(password);
    }
}
