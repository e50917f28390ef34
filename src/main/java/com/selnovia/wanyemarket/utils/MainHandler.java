package com.selnovia.wanyemarket.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The one Handler on the main looper that screens post delayed work to. */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler get(Activity activity) {
        return HANDLER;
    }

    public static Handler getHandler(Activity activity) {
        return HANDLER;
    }

    public static Handler getInstance(Activity activity) {
        return HANDLER;
    }
}
