package org.cj.utils;

/** Phone check; uses {@link org.cj.util.Validator#isMobile}. */
public class Validator {

    public static boolean isPhone(String text) {
        return org.cj.util.Validator.isMobile(text);
    }
}
