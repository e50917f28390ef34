package com.selnovia.wanyemarket.config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of Alipay's PayTask, {@code resultStatus={9000};memo={...};result={...}}.
 * 9000 means paid, 8000 still being confirmed, anything else failed.
 */
public class AlipayResult {
    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

    /** The status code, "" when the string has none. */
    public String resultStatus = "";

    public AlipayResult(String raw) {
        if (raw != null) {
            Matcher matcher = RESULT_STATUS.matcher(raw);
            if (matcher.find()) {
                resultStatus = matcher.group(1);
            }
        }
    }
}
