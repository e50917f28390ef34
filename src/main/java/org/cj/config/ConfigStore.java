package org.cj.config;

import org.cj.util.SharedPrefs;

import java.io.IOException;

/** Stores app flags such as "FIRST"; uses {@link SharedPrefs}. */
public class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /** Declares IOException because its callers catch it. */
    public void save(String key, boolean value) throws IOException {
        SharedPrefs.getInstance().put(key, value);
    }
}
