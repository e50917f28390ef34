package com.selnovia.wanyemarket.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * For screens that replace {@code Base}'s layout with their own, whose title bar is not padded
 * for the status bar: lays the window's content out below the status bar again.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }
}
