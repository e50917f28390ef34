/*
 * Shrinks the activity's content view to the visible window area while the soft keyboard covers
 * more than a quarter of the root view, and restores full root height otherwise. attach builds an
 * instance that registers a global layout listener, so adjustContentHeight runs on each layout
 * pass. That method measures the visible frame through getVisibleHeight and changes the layout
 * params and requests a layout only when the height differs from the last one seen.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;

public class KeyboardResizeHelper {
    Activity activity;
    private View contentView;
    private int previousHeight;
    private FrameLayout.LayoutParams contentParams;

    public static void attach(Activity activity) {
        // The instance stays reachable only through the anonymous listener it registers, which
        // holds a reference back to it.
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        this.activity = activity;

        // adjust content view height according to keyboard visibility
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visableHeight = getVisibleHeight();
        // previousHeight starts at 0, so the first layout pass always applies a height.
        if (visableHeight != previousHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int keypadHeigt = rootHeight - visableHeight;
            // Example: root 2000px and visible 1200px leave 800px hidden, which is above 500, so
            // the content height becomes 1200px.
            if (keypadHeigt > rootHeight / 4) { // keypad is visible
                contentParams.height = rootHeight - keypadHeigt;
            } else { // keypad is invisible
                contentParams.height = rootHeight;
            }
            contentView.requestLayout();
            previousHeight = visableHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // A zero top is replaced by the status bar height, so the visible height never counts the
        // status bar area.
        if (r.top == 0) {
            r.top = ImmersionBarHelper.getStatusBarHeight(activity);
        }

        return r.bottom - r.top;
    }
}
