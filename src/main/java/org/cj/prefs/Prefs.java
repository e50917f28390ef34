package org.cj.prefs;

import org.cj.util.SharedPrefs;

/** Key/value store, read side; uses {@link SharedPrefs}. */
public class Prefs {

    private static final Prefs INSTANCE = new Prefs();

    public static Prefs getInstance() {
        return INSTANCE;
    }

    public Object get(String key, Object def) {
        return SharedPrefs.getInstance().get(key, def);
    }
}
