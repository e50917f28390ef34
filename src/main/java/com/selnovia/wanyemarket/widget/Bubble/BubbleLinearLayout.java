/*
 * Draws a rounded box with a downward arrow behind its children. The constructor takes the
 * background colour into the paint, clears the background so only the path shows, and reserves the
 * arrow's height in the bottom padding. onDraw rebuilds the path from the current size on every
 * draw, then lets the children draw on top.
 */
package com.selnovia.wanyemarket.widget.Bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn as a speech bubble: a rounded box with an arrow at the bottom centre, in
 * the layout's background colour (white when it has none). Used for map info windows.
 */
public class BubbleLinearLayout extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float radius;
    private final float arrow;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 6 * density;
        arrow = 8 * density;
        // Only a plain ColorDrawable background supplies the colour; any other background, or
        // none, gives white.
        paint.setColor(getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) getBackground()).getColor() : Color.WHITE);
        setBackground(null);
        // LinearLayout skips onDraw by default, and the bubble would not appear without this.
        setWillNotDraw(false);
        // The extra bottom padding keeps the children inside the box, above the arrow's 8 dp.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float boxBottom = getHeight() - arrow;
        path.reset();
        path.addRoundRect(new RectF(0, 0, w, boxBottom), radius, radius, Path.Direction.CW);
        // The triangle's base spans 2 × arrow along the box bottom, centred at w / 2, and its tip
        // touches the bottom edge of the view.
        path.moveTo(w / 2 - arrow, boxBottom);
        path.lineTo(w / 2, getHeight());
        path.lineTo(w / 2 + arrow, boxBottom);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
