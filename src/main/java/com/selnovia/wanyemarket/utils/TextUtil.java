package com.selnovia.wanyemarket.utils;

/** The empty check of {@link StringUtils} under the name FacilitatorDetail uses. */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }
}
