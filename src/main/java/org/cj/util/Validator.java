package org.cj.util;

import java.util.regex.Pattern;

/** The app's phone rule: a mainland mobile number is 11 digits starting with 1. */
public class Validator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isMobileNumber(String text) {
        return isMobile(text);
    }

    public static boolean isPhone(String text) {
        return isMobile(text);
    }

    public static boolean isValidPhone(String text) {
        return isMobile(text);
    }
}
