package com.selnovia.wanyemarket.utils;

import android.content.Context;

import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

/** {@link RoundedCornerTransform} under the name these screens use. */
public class RoundedCornersTransform extends RoundedCornerTransform {

    public RoundedCornersTransform(Context context, int dp) {
        super(context, dp);
    }
}
