package org.cj.util;

import java.io.IOException;

/** Key/value store; uses {@link SharedPrefs}. */
public class PreferenceHelper {

    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return SharedPrefs.getInstance().getString(key);
    }

    /** Declares IOException because its callers catch it. */
    public void putString(String key, String value) throws IOException {
        SharedPrefs.getInstance().put(key, value);
    }
}
