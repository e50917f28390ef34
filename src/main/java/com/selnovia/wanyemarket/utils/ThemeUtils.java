package com.selnovia.wanyemarket.utils;

import android.app.Activity;

/** {@link StatusBarUtils#init(Activity)} under the name KfMessage uses. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static void apply(Activity activity) {
        StatusBarUtils.init(activity);
    }
}
