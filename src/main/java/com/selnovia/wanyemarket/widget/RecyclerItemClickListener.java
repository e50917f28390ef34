/*
 * Reports single taps on RecyclerView rows without taking touches away from the list. Every event
 * passes through the intercept hook. A GestureDetector there recognises a completed single tap.
 * The row under the touch point is then resolved to its adapter position and sent to the callback.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a RecyclerView row into onItemClick(row view, adapter position).
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** The other name callers use for {@link OnItemClickListener}. */
    public interface ItemClickCallback extends OnItemClickListener {
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true on the
        // up event that ends a single tap, which is the trigger checked below.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The child lookup uses the event's coordinates, so the tap is credited to the row it
        // ended on.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = recyclerView.getChildAdapterPosition(child);
            // NO_POSITION covers a row whose adapter position is not currently known; such taps
            // are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
        }
        // Never intercepting leaves scrolling and the rows' own click handling untouched.
        return false;
    }

    /**
     * Nothing to do here, because onInterceptTouchEvent never returns true.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
