package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A Button that centres its left drawable together with its text.
 */
public class DrawableCenterButton extends Button {

    private static final int LEFT_GRAVITY = Gravity.START | Gravity.CENTER_VERTICAL;

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Lay drawable and text out from the left, then shift both to the middle.
            if (getGravity() != LEFT_GRAVITY) {
                setGravity(LEFT_GRAVITY);
            }
            float contentWidth = getPaint().measureText(getText().toString())
                    + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
