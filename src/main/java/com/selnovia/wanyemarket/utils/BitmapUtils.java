package com.selnovia.wanyemarket.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Bitmaps drawn in code. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The "my location" dot of the map: a blue disc with a white ring, 20 dp across. */
    public static Bitmap getLocationBitmap(Activity activity) {
        int size = DensityUtil.dip2px(activity, 20);
        float radius = size / 2f;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawCircle(radius, radius, radius * 0.7f, paint);
        return bitmap;
    }
}
