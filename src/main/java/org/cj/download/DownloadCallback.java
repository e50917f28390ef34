package org.cj.download;

/**
 * Told on the main thread how a download ended.
 */
public abstract class DownloadCallback {

    public abstract void onResponse(DownloadResponse response);
}
