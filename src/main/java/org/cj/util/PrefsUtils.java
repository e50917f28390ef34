/*
 * A singleton key/value store that reads any stored type and writes strings, all through
 * SharedPrefs.
 */
package org.cj.util;

/** Key/value store; uses {@link SharedPrefs}. */
public class PrefsUtils {

    private static final PrefsUtils INSTANCE = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Serialized objects come back deserialized; def is returned only when nothing is stored under
     * key.
     */
    public Object get(String key, Object def) {
        return SharedPrefs.getInstance().get(key, def);
    }

    public String getString(String key) {
        return SharedPrefs.getInstance().getString(key);
    }

    public void putString(String key, String value) {
        SharedPrefs.getInstance().put(key, value);
    }
}
