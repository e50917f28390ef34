package org.cj.config;

/** Where downloads are saved: the same directory as org.cj.util.AppConfig.IMG_PATH, which sets it. */
public class Config {

    public static String SAVE_PATH = org.cj.util.AppConfig.IMG_PATH;
}
