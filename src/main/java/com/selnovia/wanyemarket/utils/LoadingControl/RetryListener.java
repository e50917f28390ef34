package com.selnovia.wanyemarket.utils.LoadingControl;

/** Called when the user taps the error text of a {@link LoadingControl}. */
public interface RetryListener {
    void onRetry();
}
