package com.selnovia.wanyemarket.widget;

import android.content.Context;

/**
 * Offers a new version: title and release notes with "update now" / "later". A forced update
 * has no "later" button and cannot be cancelled, so it closes only by confirming.
 */
public class UpgradeDialog extends MessageDialog {

    public interface UpgradeDialogListener extends DialogResultListener {
    }

    public UpgradeDialog(Context context, CharSequence title, CharSequence message, UpgradeDialogListener listener, boolean force) {
        super(context, title + "\n\n" + message, listener, !force);
        setButtons("以后再说", "立即更新");
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
    }
}
