package org.cj.util;

import android.content.Context;

/** dp to pixels; uses {@link DensityUtil#dip2px}. */
public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
