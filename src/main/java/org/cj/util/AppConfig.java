package org.cj.util;

import android.content.Context;

import org.cj.MyApplication;
import org.cj.config.Config;
import org.cj.config.FilePaths;

import java.io.File;
import java.util.Locale;

/**
 * The app's file places, all under its cache dir: CACHE_PATH (the cache dir, with a trailing
 * "/"), IMG_PATH (downloaded images, also {@link Config#SAVE_PATH} and
 * {@link FilePaths#DOWNLOAD_DIR}) and APK_PATH (a downloaded update). They are set when the class
 * loads, from {@link MyApplication#getApp()} (a folder in java.io.tmpdir while there is no app
 * yet), and again by {@link #init(Context)}. Also holds the password {@link Codec} and
 * {@link FileSizeUtil}.
 */
public class AppConfig {

    public static String CACHE_PATH;
    public static String IMG_PATH;
    public static String APK_PATH;

    static {
        init(MyApplication.getApp());
    }

    /** Points the paths at the context's cache dir; MyApplication.onCreate may call it. */
    public static void init(Context context) {
        File cacheDir = context != null ? context.getCacheDir()
                : new File(System.getProperty("java.io.tmpdir"), "wanyemarket-cache");
        CACHE_PATH = cacheDir.getPath() + "/";
        IMG_PATH = CACHE_PATH + "img/";
        APK_PATH = CACHE_PATH + "update/app.apk";
        Config.SAVE_PATH = IMG_PATH;
        FilePaths.DOWNLOAD_DIR = IMG_PATH;
    }

    /** Deletes everything in the cache dir. */
    public static void clearCache() {
        File[] files = new File(CACHE_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Password hash; uses {@link Md5}. */
    public static class Codec {
        public static String encode(String text) {
            return Md5.hex(text);
        }
    }

    /** Size of a file or directory tree as text. */
    public static class FileSizeUtil {

        /** "0KB", "512KB", "1.50MB" or "1.20GB". */
        public static String getFileSizeText(String path) {
            long size = sizeOf(new File(path));
            if (size < 1024L * 1024) {
                return size / 1024 + "KB";
            } else if (size < 1024L * 1024 * 1024) {
                return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
            }
            return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
        }

        private static long sizeOf(File file) {
            File[] children = file.listFiles();
            if (children == null) {
                return file.length();
            }
            long size = 0;
            for (File child : children) {
                size += sizeOf(child);
            }
            return size;
        }
    }
}
