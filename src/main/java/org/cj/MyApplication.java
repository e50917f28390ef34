/*
 * Holds the application-wide state: the live screens, the logger, the image loader and a key/value
 * store. onCreate publishes the instance, initialises app config and sets up the image loader.
 * Screens register and unregister through addActivity and removeActivity, and exit closes them
 * all. Every put and get alias goes through the SharedPrefs singleton.
 */
package org.cj;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.cj.log.Logger;
import org.cj.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's application: the live screens, the log, the image loader and the app's
 * key/value cache (kept in {@link SharedPrefs}, so a value put here is read there too).
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; every static getter returns null before that.
     */
    protected static MyApplication instance;

    public final Logger logger = Logger.getInstance();
    private final List<ActivityCallback> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        org.cj.util.AppConfig.init(this);
        // The guard initialises the loader only if it is not yet set up, so an existing
        // configuration is kept.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getApp() {
        return instance;
    }

    public static MyApplication getAppInstance() {
        return instance;
    }

    public static MyApplication getDataManager() {
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public void addActivity(ActivityCallback activity) {
        activities.add(activity);
    }

    public void removeActivity(Object activity) {
        // Removes the first equal entry; removing a screen that was never added does nothing.
        activities.remove(activity);
    }

    /** Closes every live screen. */
    public void exit() {
        // Iterating over a copy lets finish() call removeActivity without a
        // ConcurrentModificationException on the live list.
        for (ActivityCallback activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clearing drops any screens that did not remove themselves.
        activities.clear();
    }

    public void exitApp() {
        exit();
    }

    /**
     * Every save alias below ends here.
     */
    public void put(String key, Object value) {
        SharedPrefs.getInstance().put(key, value);
    }

    public void putCache(String key, Object value) {
        put(key, value);
    }

    public void saveData(String key, Object value) {
        put(key, value);
    }

    public void saveValue(String key, Object value) {
        put(key, value);
    }

    public void saveString(String key, String value) {
        put(key, value);
    }

    public void saveObject(String key, Object value) {
        put(key, value);
    }

    /** The value stored under the key (a String or a cached object), or null. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // where the caller assigns it.
        return (T) SharedPrefs.getInstance().get(key, null);
    }

    public <T> T getCache(String key) {
        return get(key);
    }

    public Object getValue(String key, Object defaultValue) {
        Object value = get(key);
        // A stored null is treated like a missing key, and the default is returned.
        return value == null ? defaultValue : value;
    }

    public Object getPreference(String key, Object defaultValue) {
        return getValue(key, defaultValue);
    }
}
