/*
 * Photo helpers under older names, each passing its arguments unchanged to PhotoUtils; results
 * come back in the calling activity's onActivityResult.
 */
package org.cj.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

/** Photo helpers under other names; uses {@link PhotoUtils}. */
public class ImageUtils {

    public static void pickPhoto(Activity activity, int requestCode) {
        PhotoUtils.pickImage(activity, requestCode);
    }

    /**
     * The camera result arrives under PhotoUtils.REQUEST_CAMERA (2), and the returned path is
     * where the photo will be written.
     */
    public static String takePhoto(Activity activity) {
        return PhotoUtils.takePhoto(activity);
    }

    /**
     * Returns a new scaled JPEG in the cache dir, not the picked file's own path; any temporary
     * content copy is deleted afterwards.
     */
    public static String getPathFromUri(Activity activity, Uri uri, int width, int height) {
        return PhotoUtils.compressFromUri(activity, uri, width, height);
    }

    public static Bitmap decodeFile(String path, int maxSize) {
        return PhotoUtils.loadBitmap(path, maxSize);
    }

    public static String saveBitmap(Bitmap bitmap, boolean recycle, String path, int width, int height) {
        return PhotoUtils.saveBitmap(bitmap, recycle, path, width, height);
    }
}
