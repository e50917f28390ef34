package org.cj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photos for upload: pick from the gallery, take with the camera (result under request code 2),
 * resolve a picked Uri to a file, and scale images into JPEG files in the cache dir. Paths that
 * can't be made come back as null.
 */
public class PhotoUtils {

    /** Request code under which the camera result comes back. */
    public static final int REQUEST_CAMERA = 2;

    /** Opens the gallery; the picked image's Uri comes back under requestCode. */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickPhoto(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    public static void pickFromAlbum(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    /**
     * Starts the camera writing to a new file in the cache dir and returns that file's path. The
     * camera reaches the file through the FileProvider with authority package name +
     * ".fileprovider", which the manifest must declare with the cache path "photos/".
     */
    public static String takePhoto(Activity activity) {
        File file = new File(photoDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return file.getPath();
    }

    /** As {@link #takePhoto}, returning the file's file:// Uri. */
    public static Uri openCamera(Activity activity) {
        return Uri.fromFile(new File(takePhoto(activity)));
    }

    /** A file path for the image at uri: the file itself, or a cache copy of its content. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = File.createTempFile("pick", ".img", photoDir(context));
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    public static String getImagePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * The image at path, scaled to fit width x height, as a new JPEG in the cache dir.
     * minSampleSize is the least decoding subsample (1 = full resolution).
     */
    public static String compressImage(Context context, String path, int width, int height,
            int minSampleSize) {
        Bitmap bitmap = decode(path, width, height, minSampleSize);
        return bitmap == null ? null : saveBitmap(bitmap, true, newImageFile(context), width, height);
    }

    public static String compressImage(Context context, Uri uri, int width, int height, int minSampleSize) {
        String path = getPath(context, uri);
        String result = compressImage(context, path, width, height, minSampleSize);
        deleteCopy(uri, path);
        return result;
    }

    /** As {@link #compressImage(Context, String, int, int, int)}, cut first to the centre at width:height. */
    public static String cropImage(Context context, String path, int width, int height, int minSampleSize) {
        Bitmap bitmap = decode(path, width, height, minSampleSize);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropWidth = Math.max(1, Math.min(w, h * width / height));
        int cropHeight = Math.max(1, Math.min(h, w * height / width));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropWidth) / 2, (h - cropHeight) / 2,
                cropWidth, cropHeight);
        if (cropped != bitmap) {
            bitmap.recycle();
        }
        return saveBitmap(cropped, true, newImageFile(context), width, height);
    }

    public static String cropImage(Context context, Uri uri, int width, int height, int minSampleSize) {
        String path = getPath(context, uri);
        String result = cropImage(context, path, width, height, minSampleSize);
        deleteCopy(uri, path);
        return result;
    }

    /** The picked image at uri, scaled to fit width x height, as a new JPEG in the cache dir. */
    public static String compressFromUri(Context context, Uri uri, int width, int height) {
        return compressImage(context, uri, width, height, 1);
    }

    public static String resizeImage(Context context, Uri uri, int width, int height) {
        return compressFromUri(context, uri, width, height);
    }

    public static String uriToPath(Context context, Uri uri, int width, int height) {
        return compressFromUri(context, uri, width, height);
    }

    public static String getCompressedPath(Context context, Uri uri, int width, int height) {
        return compressFromUri(context, uri, width, height);
    }

    /** The image at path, subsampled to about maxSize on its longer side; null if it isn't one. */
    public static Bitmap loadBitmap(String path, int maxSize) {
        return decode(path, maxSize, maxSize, 1);
    }

    public static Bitmap loadScaledBitmap(String path, int maxSize) {
        return loadBitmap(path, maxSize);
    }

    public static Bitmap compressImage(String path, int maxSize) {
        return loadBitmap(path, maxSize);
    }

    /**
     * Writes bitmap, scaled down to fit width x height, as a JPEG to path and returns path; null
     * when bitmap is null or the write fails. recycle frees the bitmap afterwards.
     */
    public static String saveBitmap(Bitmap bitmap, boolean recycle, String path, int width, int height) {
        if (bitmap == null || path == null) {
            return null;
        }
        float scale = Math.min(1f,
                Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true)
                : bitmap;
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out) ? path : null;
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
            if (scaled != bitmap) {
                scaled.recycle();
            }
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    public static String saveBitmapToFile(Bitmap bitmap, boolean recycle, String path, int width,
            int height) {
        return saveBitmap(bitmap, recycle, path, width, height);
    }

    public static String saveImage(Bitmap bitmap, boolean recycle, String path, int width, int height) {
        return saveBitmap(bitmap, recycle, path, width, height);
    }

    /**
     * Decodes with the largest power-of-two subsampling (at least minSampleSize) that keeps the
     * image at least width x height.
     */
    private static Bitmap decode(String path, int width, int height, int minSampleSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = Math.max(1, minSampleSize);
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Deletes the cache copy {@link #getPath} made of a content Uri. */
    private static void deleteCopy(Uri uri, String path) {
        if (path != null && !"file".equals(uri.getScheme())) {
            new File(path).delete();
        }
    }

    private static String newImageFile(Context context) {
        try {
            return File.createTempFile("img", ".jpg", photoDir(context)).getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private static File photoDir(Context context) {
        File dir = new File(context.getCacheDir(), "photos");
        dir.mkdirs();
        return dir;
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
