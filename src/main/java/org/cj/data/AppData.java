package org.cj.data;

import android.os.Bundle;

import org.cj.config.AppConfig;
import org.cj.util.SharedPrefs;

/**
 * Keeps the session id across the loss of the process: saved when a screen pauses, restored
 * when a screen is recreated.
 */
public class AppData {

    private static final String SID_KEY = "SID";
    private static final AppData INSTANCE = new AppData();

    public static AppData getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return AppConfig.getInstance().getSid();
    }

    public void save() {
        SharedPrefs.getInstance().put(SID_KEY, getSessionId());
    }

    public void restore(Bundle savedInstanceState) {
        if (getSessionId().length() == 0) {
            AppConfig.getInstance().setSid(SharedPrefs.getInstance().getString(SID_KEY));
        }
    }
}
