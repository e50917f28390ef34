package org.cj.utils;

import org.cj.util.DateUtils;

/** Date pattern conversion; uses {@link DateUtils#format}. */
public class DateUtil {

    public static String format(String text, String fromPattern, String toPattern) {
        return DateUtils.format(text, fromPattern, toPattern);
    }
}
