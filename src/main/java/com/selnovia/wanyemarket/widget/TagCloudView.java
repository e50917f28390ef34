/*
 * Lays out a list of text tags left to right, wrapping to a new row when the next tag would
 * overflow the width. setTags builds one clickable TextView per tag, which reports its index to
 * the listener. updateStyles repaints every tag, using the highlight colour for the one at
 * selected. onMeasure and onLayout apply the same wrap rule, with the same gap between tags and
 * between rows, so the measured height matches the placed rows.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Text tags laid out in rows that wrap. A tap reports the tag's index; {@link #selectTag} marks
 * one tag as selected.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFFFF6600;

    /**
     * The gap between tags and between rows, 6 dp in pixels.
     */
    private final int spacing;
    private OnTagClickListener listener;
    /**
     * Index of the highlighted tag; -1 means none. setTags does not reset it, so a rebuilt list
     * highlights the same index again.
     */
    private int selected = -1;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(6);
    }

    public void setTags(List<String> tags) {
        // Old tags are removed first, so a null list leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // A per-tag copy of the index, so each click reports its own position.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setPadding(dp(8), dp(4), dp(8), dp(4));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(position);
                    }
                }
            });
            addView(tag);
        }
        // Applies colours to the new tags, including any earlier selection.
        updateStyles();
    }

    /** Marks the tag at position as selected, first showing tags if they are not shown yet. */
    public void selectTag(int position, List<String> tags) {
        // The tags are rebuilt only when the given list's size differs from the number of tags
        // shown.
        if (tags != null && tags.size() != getChildCount()) {
            setTags(tags);
        }
        selected = position;
        updateStyles();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    private void updateStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            int color = i == selected ? COLOR_SELECTED : COLOR_NORMAL;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(4));
            // The outline is half a dp wide but at least 1 px: at density 3, dp(1) is 3 and 3 / 2
            // gives 1; at density 4 it gives 2.
            background.setStroke(Math.max(1, dp(1) / 2), color);
            TextView tag = (TextView) getChildAt(i);
            tag.setBackground(background);
            tag.setTextColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, tags are never wrapped.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A tag wraps only if it is not first in its row and would pass the right edge. With
            // maxWidth 300, spacing 12 and three 120 px tags, x goes 132, then 264, and 264 + 120
            // = 384 > 300 starts a second row.
            if (x > 0 && !unbounded && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            // Subtracting the trailing gap gives the row's real width; in the example above the
            // widest row is 252.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here because the loop adds a row's height only when the
        // next row starts.
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in local coordinates, so wrapping matches the width that onMeasure was
        // given.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // The same wrap test as onMeasure, with x starting at the left padding instead of 0.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += rowHeight + spacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.625 is 15.75 + 0.5, truncated to 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
