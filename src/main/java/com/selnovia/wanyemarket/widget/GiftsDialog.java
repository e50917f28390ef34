package com.selnovia.wanyemarket.widget;

import android.content.Context;

/**
 * Tells the user about a gift: the gift's text with one button.
 */
public class GiftsDialog extends MessageDialog {

    public interface GiftsDialogListener extends DialogResultListener {
    }

    public GiftsDialog(Context context, String info, GiftsDialogListener listener) {
        super(context, info, listener, false);
        setButtons("关闭", "知道了");
    }
}
