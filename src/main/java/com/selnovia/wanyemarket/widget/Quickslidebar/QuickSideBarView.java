/*
 * Draws a column of index letters and reports the one under the finger. onMeasure sizes the column
 * at one fixed row height per letter. onTouchEvent maps the touch y to a row, stores it in chosen
 * and redraws so onDraw highlights it. It tells the listener when a touch starts and ends, and
 * each time the row under the finger changes. setLetters replaces the list and clears the
 * highlight.
 */
package com.selnovia.wanyemarket.widget.Quickslidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnovia.wanyemarket.widget.Quickslidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical bar of index letters. Touching or sliding over it reports the letter under the
 * finger.
 */
public class QuickSideBarView extends View {

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_CHOSEN = 0xFFFF6600;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height per letter, 18 dp in pixels; it drives the measured size, the drawing and the
     * touch-to-row mapping.
     */
    private final float itemHeight;
    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    /**
     * Index of the highlighted row; -1 means none is touched.
     */
    private int chosen = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 18 * density;
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        chosen = -1;
        requestLayout();
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is one and a half rows wide.
        int width = (int) (itemHeight * 1.5f) + getPaddingLeft() + getPaddingRight();
        // Tall enough for every letter plus padding; an empty list measures to the padding only.
        int height = (int) (itemHeight * letters.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == chosen ? COLOR_CHOSEN : COLOR_NORMAL);
            // Centres the glyph in its row, with ascent negative. For a 36 px row, ascent -22 and
            // descent 6: (36 + 22 - 6) / 2 = 26 px below the row top.
            float baseline = getPaddingTop() + itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(letters.get(i), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters there is nothing to pick, so the gesture is declined.
        if (letters.isEmpty()) {
            return false;
        }
        // Casting truncates toward zero. With 36 px rows, y = 100 gives row 2, and a small
        // negative y such as -10 gives 0.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        // Clamping keeps a drag past either end on the first or last letter instead of leaving the
        // list.
        index = Math.max(0, Math.min(index, letters.size() - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTipsVisibilityChanged(true);
                }
                // fall through: the touched letter is chosen at once
            case MotionEvent.ACTION_MOVE:
                // The listener is called only when the row changes, not for every move event
                // within one row.
                if (index != chosen) {
                    chosen = index;
                    invalidate();
                    if (listener != null) {
                        // The y passed on is the centre of the chosen row in this view's
                        // coordinates.
                        listener.onTouchingLetterChanged(letters.get(index), index,
                                getPaddingTop() + itemHeight * index + itemHeight / 2);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight and hides the tips.
                chosen = -1;
                invalidate();
                if (listener != null) {
                    listener.onTipsVisibilityChanged(false);
                }
                return true;
        }
        // Other actions, such as extra pointers, go to the default handling.
        return super.onTouchEvent(event);
    }
}
