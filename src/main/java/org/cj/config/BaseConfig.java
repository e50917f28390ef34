package org.cj.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Client configuration: the server address, the client's identity sent with every request, the
 * session id and the screen size. The app's constants.AppConfig supplies the fixed values.
 * <p>
 * The server address is the one the app names unless a setting points elsewhere: the
 * {@link #SERVER_URL_KEY} preference in the app's prefs ({@link #getPrefsName()}) or the system
 * property of the same name.
 */
public abstract class BaseConfig {

    public static final String SERVER_URL_KEY = "server_url";

    protected static BaseConfig instance;

    private Context context;
    private String sid = "";

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    protected abstract String getUserUrl();

    protected abstract String getServerUrl();

    protected abstract String getVersion();

    protected abstract boolean isEnabled();

    protected abstract String getAppCode();

    protected abstract String getAppId();

    protected abstract String getPrefsName();

    public abstract boolean isTestMode();

    public abstract boolean isDebugMode();

    /** Base of every request and page URL, ending with "/". */
    public String getBaseUrl() {
        String url = System.getProperty(SERVER_URL_KEY);
        if (context != null) {
            url = getPrefs().getString(SERVER_URL_KEY, url);
        }
        return url == null || url.length() == 0 ? getServerUrl() : url;
    }

    public SharedPreferences getPrefs() {
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid == null ? "" : sid;
    }

    /** Client type sent as c_s: 1 is the Android client. */
    public String getCs() {
        return "1";
    }

    public String getClientType() {
        return getCs();
    }

    public String getClientSource() {
        return getCs();
    }

    public String getClientVersion() {
        return getVersion();
    }

    public String getVersionName() {
        return getVersion();
    }

    public String getChannelId() {
        return getAppCode();
    }

    public String getUserAgent() {
        return "Android " + android.os.Build.VERSION.RELEASE + "/" + android.os.Build.MODEL;
    }

    /** The device id the server binds a user's account to. */
    public String getImei() {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** Width of a full-width image. */
    public int getImageSize() {
        return getScreenWidth();
    }

    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }
}
