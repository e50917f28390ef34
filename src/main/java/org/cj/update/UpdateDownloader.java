package org.cj.update;

import android.app.Activity;

import org.cj.download.DownloadCallback;
import org.cj.download.DownloadManager;
import org.cj.download.DownloadResponse;
import org.cj.download.request.DownloadRequest;
import org.cj.util.AppConfig;

import java.io.File;

/**
 * Downloads a new version of the app, then asks the screen to install it. If the download fails
 * the screen's listener is told, so it can go on without the update.
 */
public class UpdateDownloader {

    /** The screen that installs a downloaded update. */
    public interface Callback {
        void installApk(int titleId);
    }

    /** Told when the update could not be had (start-up goes on). */
    public interface UpdateListener {
        void onUpdateChecked(Object object);
    }

    /** Told when the update could not be had. */
    public interface DownloadListener {
        void onDataLoaded(Object data);
    }

    private final Activity activity;
    private Object listener;
    private UpgradeInfo upgradeInfo;

    public UpdateDownloader(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Activity listener) {
        this.listener = listener;
    }

    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    /** Removes an earlier download. */
    public void prepare() {
        new File(AppConfig.APK_PATH).delete();
    }

    public void start() {
        File apk = new File(AppConfig.APK_PATH);
        DownloadRequest request = new DownloadRequest();
        request.setUrl(upgradeInfo.getUrl());
        request.setSaveDir(apk.getParent());
        request.setFileName(apk.getName());
        DownloadManager.getInstance(activity).download(request, new DownloadCallback() {
            @Override
            public void onResponse(DownloadResponse response) {
                if (response.getState() == DownloadResponse.DONE) {
                    org.cj.config.AppConfig.apkPath = AppConfig.APK_PATH;
                    ((Callback) activity).installApk(0);
                } else if (listener instanceof UpdateListener) {
                    ((UpdateListener) listener).onUpdateChecked(response);
                } else if (listener instanceof DownloadListener) {
                    ((DownloadListener) listener).onDataLoaded(response);
                }
            }
        });
    }
}
