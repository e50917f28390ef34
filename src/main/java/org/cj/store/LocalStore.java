package org.cj.store;

import org.cj.util.SharedPrefs;

import java.io.IOException;

/** Key/value store; uses {@link SharedPrefs}. */
public class LocalStore {

    private static final LocalStore INSTANCE = new LocalStore();

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    public Object get(String key, Object def) {
        return SharedPrefs.getInstance().get(key, def);
    }

    public String getString(String key) {
        return SharedPrefs.getInstance().getString(key);
    }

    /** Stores a String or a flag. Declares IOException because its callers catch it. */
    public void put(String key, Object value) throws IOException {
        SharedPrefs.getInstance().put(key, value);
    }
}
