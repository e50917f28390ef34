package com.selnovia.wanyemarket.pay.util;

import org.cj.util.Md5;

/** Digest for the WeChat-pay sign and nonce; uses {@link Md5}. */
public class DigestUtil {

    public static String digest(String text) {
        return Md5.hex(text);
    }

    public static String digest(byte[] data) {
        return Md5.hex(data);
    }
}
