/*
 * A Glide bitmap transformation that redraws each image with rounded corners of a fixed radius
 * given in dp. transform ignores the requested output size and passes the source to roundCorners.
 * That method takes a same-size ARGB_8888 bitmap from Glide's pool, or creates one, and paints a
 * rounded rectangle filled from the source through a bitmap shader. getId builds an identifier
 * from the class name and the rounded pixel radius.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {
    /**
     * Per instance, so each transform keeps the radius it was constructed with.
     */
    private float radius = 0f;

    public RoundedCornerTransform(Context context) {
        this(context, 4);
    }

    public RoundedCornerTransform(Context context, int dp) {
        super(context);
        // Uses the system display density. For example, 4dp at density 3 becomes a 12px radius.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        // A null source passes through as null.
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Falls back to a new bitmap when the pool has none of this size and config.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rectangle matches the source size exactly, so CLAMP never stretches any edge pixels.
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public String getId() {
        // Example: a 12px radius gives the class name followed by 12.
        return getClass().getName() + Math.round(radius);
    }
}
