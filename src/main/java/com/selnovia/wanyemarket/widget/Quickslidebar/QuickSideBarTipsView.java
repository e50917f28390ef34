/*
 * Shows the letter picked on the index bar in a large rounded box that follows the finger
 * vertically. The constructor builds one centred TextView pinned to the top centre.
 * onTouchingLetterChanged sets its text and slides it by translationY so its middle sits at the
 * given y.
 */
package com.selnovia.wanyemarket.widget.Quickslidebar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the letter chosen on a QuickSideBarView in a large box, level with it.
 */
public class QuickSideBarTipsView extends FrameLayout {

    private final TextView tip;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Side of the square box: 56 dp in pixels; at density 2 that is 112 px.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(0xFFFFFFFF);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xAA000000);
        // A radius of one eighth of the side; with a 112 px box the corners round by 14 px.
        background.setCornerRadius(size / 8f);
        tip.setBackground(background);
        // TOP gravity makes translationY measure from this view's top edge, which is what the
        // offset in onTouchingLetterChanged assumes.
        addView(tip, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    /** Shows the letter, centred on y (clamped to this view). */
    public void onTouchingLetterChanged(String letter, int position, float y) {
        tip.setText(letter);
        // Move the box up by half its height so its middle lands on y.
        float top = y - tip.getLayoutParams().height / 2f;
        // Clamp so the box stays inside this view. With a 300 px view and a 112 px box, y = 20
        // gives top -36, clamped to 0, and y = 290 gives 234, clamped to 188.
        tip.setTranslationY(Math.max(0, Math.min(top, getHeight() - tip.getLayoutParams().height)));
    }
}
