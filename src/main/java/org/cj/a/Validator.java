package org.cj.a;

/** Phone check; uses {@link org.cj.util.Validator#isMobile}. */
public class Validator {

    public static boolean isPhoneNumber(String text) {
        return org.cj.util.Validator.isMobile(text);
    }
}
