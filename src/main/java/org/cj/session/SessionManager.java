package org.cj.session;

import org.cj.config.AppConfig;

/**
 * The session id ("sid") the server gave at login, kept in the configuration.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return AppConfig.getInstance().getSid();
    }

    public void setSession(String sid) {
        AppConfig.getInstance().setSid(sid);
    }
}
