package com.selnovia.wanyemarket.utils.LoadingControl;

import android.view.ViewGroup;

/** The {@link LoadingControl} overlay under the name MyFacilitatorActivity and MyServerInfo use. */
public class LoadingHelper {
    private final LoadingControl control;

    public LoadingHelper(ViewGroup container, RetryListener retryListener, boolean showLoading) {
        control = new LoadingControl(container, retryListener, showLoading);
    }

    public void showLoading() {
        control.showLoading();
    }

    public void hideLoading() {
        control.hideLoading();
    }
}
