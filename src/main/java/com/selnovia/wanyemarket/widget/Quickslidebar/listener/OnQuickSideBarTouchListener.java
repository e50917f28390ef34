package com.selnovia.wanyemarket.widget.Quickslidebar.listener;

/**
 * Touches on a QuickSideBarView: the letter under the finger, its index and its centre y (in
 * the bar's coordinates), and whether the tips should show (while the bar is touched).
 */
public interface OnQuickSideBarTouchListener {
    void onTouchingLetterChanged(String letter, int position, float y);

    void onTipsVisibilityChanged(boolean visible);
}
