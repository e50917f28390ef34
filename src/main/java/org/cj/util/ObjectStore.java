package org.cj.util;

import java.io.IOException;
import java.io.Serializable;

/** Store of Serializable objects; uses {@link SharedPrefs}. */
public class ObjectStore {

    private static final ObjectStore INSTANCE = new ObjectStore();

    public static ObjectStore getInstance() {
        return INSTANCE;
    }

    public Object getObject(String key, Object def) {
        return SharedPrefs.getInstance().get(key, def);
    }

    /** Declares IOException because its callers catch it. */
    public void putObject(String key, Serializable value) throws IOException {
        SharedPrefs.getInstance().put(key, value);
    }
}
