package org.cj.util;

import android.content.Context;

/** dp to pixels; uses {@link DensityUtil#dip2px}. */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
