/*
 * Draws a pill-shaped on/off switch, 50 by 30 dp unless the parent decides otherwise, from one
 * boolean that onDraw reads. A tap reaches toggle through the click listener set in the
 * constructor. toggle flips the state, redraws, then reports the new state to the OnToggleChanged
 * listener. setToggleOn and setToggleOff use the same private setter but skip the report, so code
 * can mirror stored state without having it echoed back.
 */
package org.cj.view.Button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (green when on, grey when off) with a white knob. A tap
 * flips it and tells the listener; setToggleOn/Off change it without telling.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /** The other name callers use; its callback is {@code setPushEnabled}. */
    public interface OnToggleChangedListener extends OnToggleChanged {
        void setPushEnabled(boolean on);

        /**
         * Callers can implement setPushEnabled alone, because every onToggle call is forwarded to
         * it.
         */
        @Override
        default void onToggle(boolean on) {
            setPushEnabled(on);
        }
    }

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    /** Flips the state and tells the listener. */
    public void toggle() {
        // The state is flipped before the listener runs, so the listener receives the new value.
        setToggle(!on);
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    private void setToggle(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50x30 dp, which resolveSize keeps when the parent allows it; at density 2 that
        // is 100x60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the inner height makes the track's ends semicircles and puts the knob's centre one
        // radius in from the active edge.
        float radius = h / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 8% of the height is the gap around the knob: at h = 60 the radius is 30 and the knob
        // radius is 30 - 4.8 = 25.2.
        float inset = h * 0.08f;
        float knobX = on ? rect.right - radius : rect.left + radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(knobX, rect.centerY(), radius - inset, paint);
    }
}
