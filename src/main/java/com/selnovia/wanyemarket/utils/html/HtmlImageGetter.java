package com.selnovia.wanyemarket.utils.html;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;

/**
 * Images of the app's HTML strings: {@code <img src="name">} names a mipmap or drawable resource
 * of the app, drawn at its own size. An unknown name gives an empty drawable, so nothing shows.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final Context context;

    public HtmlImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = findResource(source, "mipmap");
        if (id == 0) {
            id = findResource(source, "drawable");
        }
        Drawable drawable = id != 0 ? ContextCompat.getDrawable(context, id) : null;
        if (drawable == null) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
        drawable.setBounds(0, 0, Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight()));
        return drawable;
    }

    private int findResource(String name, String type) {
        return name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
