package org.cj.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.cj.MyApplication;

import java.io.IOException;

/**
 * The app's one key/value store: the SharedPreferences file "app". Strings and booleans are
 * stored as such; any other value is serialized ({@link ObjectSerializer}) into a string marked
 * with a prefix. The other store names (LocalStore, PrefsUtils, Prefs, ObjectStore, ...) and the
 * cache of {@link MyApplication} all read and write through here.
 */
public class SharedPrefs {

    private static final String OBJECT_PREFIX = "serialized:";
    private static final SharedPrefs INSTANCE = new SharedPrefs();

    public static SharedPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getApp().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /** The stored String, Boolean or object, or def when nothing is stored. */
    public Object get(String key, Object def) {
        Object value = prefs().getAll().get(key);
        if (value instanceof String && ((String) value).startsWith(OBJECT_PREFIX)) {
            try {
                return ObjectSerializer.deserialize(((String) value).substring(OBJECT_PREFIX.length()));
            } catch (IOException | ClassNotFoundException e) {
                return value;
            }
        }
        return value == null ? def : value;
    }

    /** The stored value as text, "" when nothing is stored. */
    public String getString(String key) {
        return String.valueOf(get(key, ""));
    }

    /** The stored flag; true when nothing is stored (e.g. "FIRST" before the guide was seen). */
    public boolean getBoolean(String key) {
        Object value = get(key, Boolean.TRUE);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString());
    }

    /**
     * Stores a String, a Boolean or a Serializable object; null removes the key.
     *
     * @throws IllegalArgumentException when the object can't be serialized
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            try {
                editor.putString(key, OBJECT_PREFIX + ObjectSerializer.serialize(value));
            } catch (IOException e) {
                throw new IllegalArgumentException("can't store " + key, e);
            }
        }
        editor.apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
