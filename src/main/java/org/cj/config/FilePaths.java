package org.cj.config;

/** Where downloads are saved: the same directory as org.cj.util.AppConfig.IMG_PATH, which sets it. */
public class FilePaths {

    public static String DOWNLOAD_DIR = org.cj.util.AppConfig.IMG_PATH;
}
