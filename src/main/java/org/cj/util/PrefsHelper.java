/*
 * A singleton key/value store for string values, reading and writing through SharedPrefs.
 */
package org.cj.util;

/** Key/value store; uses {@link SharedPrefs}. */
public class PrefsHelper {

    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return SharedPrefs.getInstance().getString(key);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        SharedPrefs.getInstance().put(key, value);
    }
}
