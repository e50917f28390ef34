/*
 * A FrameLayout that measures normally, then forces its height to zero unless expanded. expand and
 * toggle change the flag and request a new layout so the height changes on the next measure.
 */
package com.selnovia.wanyemarket.widget.ExpandLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container that shows its content only while expanded. It starts collapsed, at zero height.
 */
public class ExpandableLayout extends FrameLayout {

    private boolean expanded;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        setExpanded(true);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The height only changes in onMeasure, so a new layout must be requested for the flag to
        // take effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring first keeps the width and the children's sizes correct even while the height
        // is overridden to zero.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }
}
