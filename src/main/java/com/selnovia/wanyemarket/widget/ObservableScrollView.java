/*
 * A ScrollView that passes each scroll offset change, new position first and then old, to one
 * optional listener after the ScrollView has handled the change itself. setScrollViewListener
 * replaces any earlier listener, and passing null stops the notifications.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Runs for every offset change, including ones made in code, so the listener should stay
        // cheap.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrolled(ObservableScrollView scrollView, int x, int y,
                        int oldx, int oldy);

    }
}
