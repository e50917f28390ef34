package com.selnovia.wanyemarket.widget.Quickslidebar.listener;

/**
 * The other name of {@link OnQuickSideBarTouchListener}, whose letter callback is
 * {@code onLetterSelected}.
 */
public interface SideBarTouchListener extends OnQuickSideBarTouchListener {
    void onLetterSelected(String letter, int position, float y);

    @Override
    default void onTouchingLetterChanged(String letter, int position, float y) {
        onLetterSelected(letter, position, y);
    }
}
