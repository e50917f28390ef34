/*
 * Supplies the app-specific settings that the shared BaseConfig reads through its overridden
 * hooks: user and server base URLs, version, app code and id, preference file name, and the test,
 * debug and enabled flags. One object is kept in the inherited static instance field. getInstance
 * creates it lazily, and init puts the caller's object in that field before the base class
 * initialises.
 */
package com.selnovia.wanyemarket.constants;

import android.content.Context;

import org.cj.config.BaseConfig;

public class AppConfig extends BaseConfig {

    public static final String APP_CODE = "DXWP";
    public static final String APP_ID = "DXWP";


    /**
     * These are mutable statics that isTestMode and isDebugMode read on every call, so changing
     * them affects every later check.
     */
    public static boolean TEST_MODE = false;
    public static boolean DEBUG_MODE = false;

    public static final String DEFAULT_CODE = "000000";


    public static final String APP_VERSION = "1.0.0";


    public static AppConfig getInstance() {
        // Only the first call with an empty instance constructs one; later calls return the stored
        // object, cast back from the base type.
        if (instance == null) {
            instance = new AppConfig();
        }
        return (AppConfig) instance;
    }

    @Override
    protected String getUserUrl() {
        return "http://user.shop.example/";
    }

    @Override
    protected String getServerUrl() {
        return "http://203.0.113.10:18800/";
    }

    @Override
    public boolean isTestMode() {
        return TEST_MODE;
    }

    @Override
    public boolean isDebugMode() {
        return DEBUG_MODE;
    }

    @Override
    protected String getVersion() {
        return APP_VERSION;
    }


    public boolean enabled = true;

    @Override
    protected boolean isEnabled() {
        return enabled;
    }

    @Override
    protected String getAppCode() {
        return "DXWP";
    }

    @Override
    protected String getAppId() {
        return APP_ID;
    }

    @Override
    public void init(Context context) {
        // The instance is stored before super.init, so getInstance already returns this object
        // while the base class initialises.
        instance = this;
        super.init(context);
    }


    public String PREFS_NAME = "config";

    @Override
    protected String getPrefsName() {
        return PREFS_NAME;
    }


    public String getAppPackageName() {
        return getContext().getPackageName();
    }

}
