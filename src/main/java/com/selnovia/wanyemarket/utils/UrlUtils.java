package com.selnovia.wanyemarket.utils;

import android.net.Uri;
import android.webkit.URLUtil;

/** Checks and reads scanned links. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** True for an http:// or https:// link. */
    public static boolean isUrl(String text) {
        return text != null && URLUtil.isNetworkUrl(text.trim());
    }

    /** The value of a query parameter of the link, "" when it has none. */
    public static String getParam(String url, String name) {
        try {
            String value = Uri.parse(url.trim()).getQueryParameter(name);
            return value == null ? "" : value;
        } catch (RuntimeException e) {
            // Not a hierarchical link.
            return "";
        }
    }
}
