package com.selnovia.wanyemarket.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar handling. {@link ImmersionBarHelper} lets a screen draw under a transparent (or
 * coloured) status bar and sets the light-status-bar flag for dark icons where the API level
 * allows (colour from API 21, dark icons from API 23). Title bars are then padded by the status
 * bar height through {@link ImmersionBarHelper#setTitleBar(Activity, View)}.
 */
public final class ImmersionBar {

    private ImmersionBar() {
    }

    /** Told when the soft keyboard shows or hides. */
    public interface OnKeyboardListener {
        void onKeyboardChanged(boolean isPopup, int keyboardHeight);
    }

    /**
     * Fluent settings for one screen's status bar, applied by {@link #init()}. Built for an
     * Activity or for a support Fragment, whose activity's window is used. Several names stand for
     * one setting (callers use different ones).
     */
    public static class ImmersionBarHelper {
        private final Activity activity;
        private final Fragment fragment;
        /** Colour resource of the status bar; 0 means transparent. */
        private int statusBarColorRes;
        /** How far the status bar colour is blended towards black (0 = not at all). */
        private float statusBarAlpha;
        private boolean darkFont;
        /** Blend used instead of dark icons where the API level has no light status bar. */
        private float darkFontAlpha;
        private boolean keyboardEnable;
        private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        private OnKeyboardListener keyboardListener;
        private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;
        private View watchedView;

        private ImmersionBarHelper(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public static ImmersionBarHelper with(Activity activity) {
            return new ImmersionBarHelper(activity, null);
        }

        public static ImmersionBarHelper with(Fragment fragment) {
            return new ImmersionBarHelper(null, fragment);
        }

        public static ImmersionBarHelper create(Activity activity) {
            return with(activity);
        }

        public static ImmersionBarHelper create(Fragment fragment) {
            return with(fragment);
        }

        public static ImmersionBarHelper getInstance(Fragment fragment) {
            return with(fragment);
        }

        /**
         * Pads a title bar by the status bar height so that it sits below the status bar; a fixed
         * height grows by the same amount. Nothing happens below API 21, where the window is not
         * drawn under the status bar.
         */
        public static void setTitleBar(Activity activity, View titleBar) {
            if (titleBar == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            int statusBarHeight = getStatusBarHeight(activity);
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                titleBar.setLayoutParams(params);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }

        public static void fitTitleBar(Activity activity, View titleBar) {
            setTitleBar(activity, titleBar);
        }

        public static void setImmersive(Activity activity, View titleBar) {
            setTitleBar(activity, titleBar);
        }

        public static void apply(Activity activity, View titleBar) {
            setTitleBar(activity, titleBar);
        }

        /** The height of the system status bar in pixels, 0 if the system names none. */
        public static int getStatusBarHeight(Activity activity) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        }

        /**
         * Dark status bar icons. Where the API level has none (below 23) the bar is darkened by
         * {@code alphaIfUnsupported} instead, so light icons stay readable.
         */
        public ImmersionBarHelper statusBarDarkFont(boolean darkFont, float alphaIfUnsupported) {
            this.darkFont = darkFont;
            this.darkFontAlpha = alphaIfUnsupported;
            return this;
        }

        public ImmersionBarHelper darkFont(boolean darkFont, float alphaIfUnsupported) {
            return statusBarDarkFont(darkFont, alphaIfUnsupported);
        }

        public ImmersionBarHelper setStatusBarAlpha(boolean darkFont, float alphaIfUnsupported) {
            return statusBarDarkFont(darkFont, alphaIfUnsupported);
        }

        /** Blends the status bar colour towards black by {@code alpha} (0 keeps the colour). */
        public ImmersionBarHelper barAlpha(float alpha) {
            this.statusBarAlpha = alpha;
            return this;
        }

        public ImmersionBarHelper alpha(float alpha) {
            return barAlpha(alpha);
        }

        public ImmersionBarHelper statusBarAlpha(float alpha) {
            return barAlpha(alpha);
        }

        public ImmersionBarHelper setBarAlpha(float alpha) {
            return barAlpha(alpha);
        }

        /** Status bar colour from a colour resource, blended towards black by {@code alpha}. */
        public ImmersionBarHelper statusBarColor(int colorRes, float alpha) {
            this.statusBarColorRes = colorRes;
            this.statusBarAlpha = alpha;
            return this;
        }

        public ImmersionBarHelper barColor(int colorRes, float alpha) {
            return statusBarColor(colorRes, alpha);
        }

        /**
         * Accepted for the callers' chains; the layout is not changed here; title bars are padded
         * through {@link #setTitleBar(Activity, View)} instead.
         */
        public ImmersionBarHelper fitsSystemWindows(boolean fits) {
            return this;
        }

        public ImmersionBarHelper fitWindow(boolean fits) {
            return fitsSystemWindows(fits);
        }

        /** Accepted for the callers' chains; the navigation bar is left as the system draws it. */
        public ImmersionBarHelper navigationBarEnable(boolean enable) {
            return this;
        }

        /** Accepted for the callers' chain; the navigation bar is left as the system draws it. */
        public ImmersionBarHelper navigationBarDarkIcon(boolean dark) {
            return this;
        }

        /** When enabled, {@link #init()} sets the window's soft input mode to {@code mode}. */
        public ImmersionBarHelper setKeyboardMode(boolean enable, int mode) {
            this.keyboardEnable = enable;
            this.keyboardMode = mode;
            return this;
        }

        public ImmersionBarHelper keyboardEnable(boolean enable) {
            return setKeyboardMode(enable, keyboardMode);
        }

        /** Reports the soft keyboard showing and hiding until {@link #destroy()}. */
        public void setKeyboardListener(OnKeyboardListener listener) {
            this.keyboardListener = listener;
            watchKeyboard();
        }

        /** Applies the settings to the window. */
        public void init() {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            Window window = activity.getWindow();
            if (keyboardEnable) {
                window.setSoftInputMode(keyboardMode);
            }
            watchKeyboard();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            boolean lightBar = darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            float blend = darkFont && !lightBar ? Math.max(statusBarAlpha, darkFontAlpha) : statusBarAlpha;
            int color = statusBarColorRes != 0 ? ContextCompat.getColor(activity, statusBarColorRes) : Color.TRANSPARENT;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.blendARGB(color, Color.BLACK, blend));
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }

        /** Stops the keyboard watch; the window keeps its status bar. */
        public void destroy() {
            if (watchedView != null) {
                watchedView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardWatcher);
                watchedView = null;
                keyboardWatcher = null;
            }
        }

        private Activity getActivity() {
            return activity != null ? activity : fragment.getActivity();
        }

        private void watchKeyboard() {
            Activity activity = getActivity();
            if (keyboardListener == null || keyboardWatcher != null || activity == null) {
                return;
            }
            final View decor = activity.getWindow().getDecorView();
            keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
                boolean shown;

                @Override
                public void onGlobalLayout() {
                    Rect visible = new Rect();
                    decor.getWindowVisibleDisplayFrame(visible);
                    int keyboardHeight = Math.max(0, decor.getHeight() - visible.bottom);
                    // Less than a quarter of the window is taken for a navigation bar, not a keyboard.
                    boolean popup = keyboardHeight > decor.getHeight() / 4;
                    if (popup != shown && keyboardListener != null) {
                        shown = popup;
                        keyboardListener.onKeyboardChanged(popup, popup ? keyboardHeight : 0);
                    }
                }
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
            watchedView = decor;
        }
    }
}
