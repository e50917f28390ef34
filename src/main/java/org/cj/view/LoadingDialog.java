/*
 * A dialog built in code from a spinner and a text view in one row. The message can be set by
 * string or by resource id. show and close act only when the dialog's own state and its activity
 * allow it.
 */
package org.cj.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final Activity activity;
    private final TextView messageView;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values are raw pixels, not dp.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setPadding(30, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** 0 leaves the dialog without a message. */
    public void setMessage(int resId) {
        // Id 0 is no resource, so getString is skipped and the text is emptied instead.
        messageView.setText(resId == 0 ? "" : getContext().getString(resId));
    }

    public void updateMessage(String message) {
        setMessage(message);
    }

    public void updateMessage(int resId) {
        setMessage(resId);
    }

    public void show(boolean cancelable) {
        setCancelable(cancelable);
        // Skips a second show, and skips an activity that is finishing because its window may
        // already be gone; setCancelable applies either way.
        if (!isShowing() && !activity.isFinishing()) {
            show();
        }
    }

    public void display(boolean cancelable) {
        show(cancelable);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
