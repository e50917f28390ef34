package org.cj.util;

/** Signs a checksum with a key: {@link Md5} of data + key. */
public class SignUtil {

    public static String sign(String data, String key) {
        return Md5.hex(data + key);
    }
}
