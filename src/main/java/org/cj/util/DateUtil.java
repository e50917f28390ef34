/*
 * Three names for one date conversion: each method passes its arguments unchanged to
 * DateUtils.format, which parses with fromPattern and prints with toPattern.
 */
package org.cj.util;

/** Date pattern conversion; uses {@link DateUtils#format}. */
public class DateUtil {

    /**
     * Null text comes back null, and text that fails to parse comes back as given rather than
     * throwing.
     */
    public static String format(String text, String fromPattern, String toPattern) {
        return DateUtils.format(text, fromPattern, toPattern);
    }

    public static String formatDate(String text, String fromPattern, String toPattern) {
        return DateUtils.format(text, fromPattern, toPattern);
    }

    public static String convert(String text, String fromPattern, String toPattern) {
        return DateUtils.format(text, fromPattern, toPattern);
    }
}
