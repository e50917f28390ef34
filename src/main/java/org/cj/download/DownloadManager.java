/*
 * Queues downloads on one worker thread, so they run one at a time in the order given. The fetch
 * method streams the URL into saveDir/fileName, and the result is posted to the main looper for
 * the callback. Every failure, whether a non-200 reply or an exception, comes back as FAILED with
 * a null result rather than being thrown.
 */
package org.cj.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.cj.download.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files on a worker thread and reports on the main thread.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static DownloadManager getInstance(Context context) {
        return INSTANCE;
    }

    public void download(final DownloadRequest request, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadResponse response = fetch(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        });
    }

    public void execute(DownloadRequest request, DownloadCallback callback) {
        download(request, callback);
    }

    private static DownloadResponse fetch(DownloadRequest request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Any status but 200, such as 206 or 304, fails before a file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new DownloadResponse(DownloadResponse.FAILED, null);
            }
            File file = new File(request.getSaveDir(), request.getFileName());
            // If the path has no parent, getParentFile is null and the resulting exception turns
            // into FAILED.
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    // Loops until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                // The nested finally blocks close the input and then disconnect, even if closing
                // throws.
                try {
                    in.close();
                } finally {
                    connection.disconnect();
                }
            }
            return new DownloadResponse(DownloadResponse.DONE, request.getFileName());
        } catch (Exception e) {
            return new DownloadResponse(DownloadResponse.FAILED, null);
        }
    }
}
