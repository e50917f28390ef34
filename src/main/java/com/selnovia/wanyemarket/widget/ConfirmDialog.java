/*
 * Adapts three listener shapes to MessageDialog's DialogResultListener. The first two constructors
 * wrap the caller's listener, drop the extras Bundle and always show the cancel button. The third
 * passes its listener straight through and lets the caller choose whether cancel shows.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.os.Bundle;

/**
 * A confirm / cancel question: a {@link MessageDialog} taking the listener shapes its callers use.
 */
public class ConfirmDialog extends MessageDialog {

    public interface ConfirmListener {
        void onConfirm(boolean confirmed);
    }

    public interface ResultListener {
        void onResult(boolean confirmed);
    }

    /**
     * Has an empty body; it only gives the third constructor a parameter type of its own.
     */
    public interface OnResultListener extends DialogResultListener {
    }

    public ConfirmDialog(Context context, int msgId, final ConfirmListener listener) {
        super(context, msgId, new DialogResultListener() {
            @Override
            public void onResult(boolean confirm, Bundle extras) {
                listener.onConfirm(confirm);
            }
        }, true);
    }

    public ConfirmDialog(Context context, int msgId, final ResultListener listener) {
        super(context, msgId, new DialogResultListener() {
            @Override
            public void onResult(boolean confirm, Bundle extras) {
                listener.onResult(confirm);
            }
        }, true);
    }

    public ConfirmDialog(Context context, String message, OnResultListener listener, boolean showCancel) {
        super(context, message, listener, showCancel);
    }
}
