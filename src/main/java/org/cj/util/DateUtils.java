package org.cj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's date formatting (SimpleDateFormat patterns). */
public class DateUtils {

    /** The current time in the pattern, e.g. "yyyyMMddHHmmss". */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    /** Rewrites text from one pattern to another; text that doesn't parse comes back unchanged. */
    public static String format(String text, String fromPattern, String toPattern) {
        if (text == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(text);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return text;
        }
    }

    public static String formatDate(String text, String fromPattern, String toPattern) {
        return format(text, fromPattern, toPattern);
    }

    public static String convertFormat(String text, String fromPattern, String toPattern) {
        return format(text, fromPattern, toPattern);
    }
}
