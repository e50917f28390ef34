/*
 * Writes every message to logcat under one fixed tag. debug uses the debug level, info and log the
 * info level, and error the error level.
 */
package org.cj.log;

import android.util.Log;

/**
 * The app's log: messages, requests and exceptions go to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "wanyemarket";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void debug(Object message) {
        Log.d(TAG, text(message));
    }

    public void info(Object message) {
        Log.i(TAG, text(message));
    }

    public void log(Object message) {
        Log.i(TAG, text(message));
    }

    /**
     * A Throwable is logged with its stack trace and an empty message; anything else is logged as
     * its string, and null as "null".
     */
    public void error(Object message) {
        if (message instanceof Throwable) {
            Log.e(TAG, "", (Throwable) message);
        } else {
            Log.e(TAG, text(message));
        }
    }

    private static String text(Object message) {
        return String.valueOf(message);
    }
}
