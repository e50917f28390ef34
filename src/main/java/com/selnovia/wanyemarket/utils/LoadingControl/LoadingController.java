/*
 * Wraps one LoadingControl created in the constructor and passes each showLoading, showContent and
 * showError call straight to it, so callers never handle the control itself.
 */
package com.selnovia.wanyemarket.utils.LoadingControl;

import android.view.ViewGroup;

/** The {@link LoadingControl} overlay under the name ServeOrderListFragment2 uses. */
public class LoadingController {
    private final LoadingControl control;

    public LoadingController(ViewGroup container, RetryListener retryListener, boolean showLoading) {
        control = new LoadingControl(container, retryListener, showLoading);
    }

    public void showLoading() {
        control.showLoading();
    }

    public void showContent() {
        control.showContent();
    }

    public void showError() {
        control.showError();
    }
}
