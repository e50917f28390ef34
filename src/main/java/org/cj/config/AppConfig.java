package org.cj.config;

/**
 * Framework-side view of the configuration: where a downloaded update is stored.
 */
public class AppConfig {

    public static String apkPath = "";

    public static BaseConfig getInstance() {
        return BaseConfig.instance;
    }
}
