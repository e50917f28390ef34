package org.cj.cache;

import org.cj.util.SharedPrefs;

import java.io.IOException;

/** Key/value store of texts; uses {@link SharedPrefs}. */
public class LocalCache {

    private static final LocalCache INSTANCE = new LocalCache();

    public static LocalCache getInstance() {
        return INSTANCE;
    }

    /** The stored text, "" when nothing is stored. */
    public String get(String key) {
        return SharedPrefs.getInstance().getString(key);
    }

    /** Declares IOException because its callers catch it. */
    public void put(String key, String value) throws IOException {
        SharedPrefs.getInstance().put(key, value);
    }
}
