package com.selnovia.wanyemarket.utils.LoadingControl;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading / error / empty overlay over a container's content. The overlay is built in code and
 * added to the container while a state shows: on top of the other children in a FrameLayout or
 * RelativeLayout, as the first, full-size child in a LinearLayout. Showing the content removes it.
 */
public class LoadingControl {
    private final ViewGroup container;
    private final FrameLayout overlay;
    private final ProgressBar progressBar;
    private final TextView errorText;
    private final TextView emptyText;

    /** Shows the loading state at once. */
    public LoadingControl(ViewGroup container, RetryListener retryListener) {
        this(container, retryListener, true);
    }

    /**
     * @param showLoading whether the loading state shows at once; otherwise the content shows
     *                    until one of the show methods is called
     */
    public LoadingControl(ViewGroup container, final RetryListener retryListener, boolean showLoading) {
        this.container = container;
        Context context = container.getContext();
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(Color.WHITE);
        // Keeps touches from reaching the content underneath.
        overlay.setClickable(true);
        // Above siblings that have an elevation of their own (buttons do on API 21+).
        ViewCompat.setElevation(overlay, 100f);

        progressBar = new ProgressBar(context);
        errorText = createText(context, "加载失败，点击重试");
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        emptyText = createText(context, "暂无数据");
        FrameLayout.LayoutParams centered = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        overlay.addView(progressBar, new FrameLayout.LayoutParams(centered));
        overlay.addView(errorText, new FrameLayout.LayoutParams(centered));
        overlay.addView(emptyText, new FrameLayout.LayoutParams(centered));
        if (showLoading) {
            showLoading();
        }
    }

    public void showLoading() {
        showState(progressBar);
    }

    public void show() {
        showLoading();
    }

    /** Shows the error text; tapping it shows the loading state and calls the RetryListener. */
    public void showError() {
        showState(errorText);
    }

    public void showEmpty() {
        showState(emptyText);
    }

    /** Removes the overlay so the container's content shows. */
    public void showContent() {
        if (overlay.getParent() != null) {
            container.removeView(overlay);
        }
    }

    public void hide() {
        showContent();
    }

    public void hideLoading() {
        showContent();
    }

    private void showState(View state) {
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View child = overlay.getChildAt(i);
            child.setVisibility(child == state ? View.VISIBLE : View.GONE);
        }
        if (overlay.getParent() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (container instanceof LinearLayout) {
                container.addView(overlay, 0, params);
            } else {
                container.addView(overlay, params);
            }
        }
    }

    private static TextView createText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
