package org.cj.util;

/** Phone check; uses {@link Validator#isMobile}. */
public class StringUtil {

    public static boolean isPhoneNumber(String text) {
        return Validator.isMobile(text);
    }
}
