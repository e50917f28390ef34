package com.selnovia.wanyemarket.utils;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

/** Holder of the Glide transformations some screens name through GlideUtil. */
public final class GlideUtil {

    private GlideUtil() {
    }

    /** {@link RoundedCornerTransform} under the name these screens use. */
    public static class GlideRoundTransform extends RoundedCornerTransform {

        public GlideRoundTransform(Context context) {
            super(context);
        }

        public GlideRoundTransform(Context context, int dp) {
            super(context, dp);
        }
    }

    /** Glide's own circle crop under the name FacilitatorDetail uses. */
    public static class GlideCircleTransform extends CircleCrop {

        public GlideCircleTransform(Context context) {
            super();
        }
    }
}
