/*
 * Shows a centered dialog with no title, holding a message, a confirm button and, optionally, a
 * cancel button, and reports which button was pressed to a DialogResultListener. The constructors
 * store the message (from a string resource or as text), the listener and the cancel flag, and
 * setButtons may replace the button labels. onCreate reads all of these fields when it builds the
 * views, so they must be set before the dialog is first shown. Each button click dismisses the
 * dialog and then calls the listener with true for confirm or false for cancel.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

public class MessageDialog extends Dialog {

    private String cancelText;
    private String confirmText;
    private String message;

    Context context;
    private DialogResultListener listener;
    private Bundle extras;
    private boolean showCancel = false;


    /**
     * Called only from the two button handlers, so a dismissal that does not go through a button
     * reaches no listener.
     */
    public interface DialogResultListener {
        public void onResult(boolean confirm, Bundle extras);
    }


    /**
     * Leaves message, listener and showCancel unset, so onCreate keeps the layout's message text,
     * hides the cancel button and notifies no one.
     */
    public MessageDialog(Context context, int style) {
        super(context, style);
        this.context = context;

    }

    /**
     * The message resource is resolved at once, so msgId must name a string resource. Touching
     * outside the dialog cancels it.
     */
    public MessageDialog(Context context, int msgId, DialogResultListener listener, boolean showCancel) {
        super(context, R.style.dialog);
        this.context = context;
        this.message = context.getResources().getString(msgId);
        this.listener = listener;
        this.showCancel = showCancel;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Same as the resource constructor, except that isTouchCanable decides whether touching
     * outside cancels the dialog.
     */
    public MessageDialog(Context context, int msgId, DialogResultListener listener, boolean showCancel, boolean isTouchCanable) {
        super(context, R.style.dialog);
        this.context = context;
        this.message = context.getResources().getString(msgId);
        this.listener = listener;
        this.showCancel = showCancel;
        this.setCanceledOnTouchOutside(isTouchCanable);
    }

    /**
     * Takes the text directly. A null msg keeps the layout's own message text.
     */
    public MessageDialog(Context context, String msg, DialogResultListener listener, boolean showCancel) {
        super(context, R.style.dialog);
        this.context = context;
        this.message = msg;
        this.listener = listener;
        this.showCancel = showCancel;
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * 设置取消和确定按钮的内容
     *
     * @param clearText
     * @return
     */
    public MessageDialog setButtons(String clearText, String sureText) {
        // Labels are applied only in onCreate, so calling this after the dialog has been created
        // changes nothing on screen. A null label keeps the layout's text.
        this.cancelText = clearText;
        this.confirmText = sureText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because the framework
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        //此处可以设置dialog显示的位置
        window.setBackgroundDrawable(new BitmapDrawable());
        //自定义dialog背景默认的dialog自带一个背景，不去掉是方角

        Button cancleBtn = (Button) findViewById(R.id.button_cancle);

        Button sureBtn = (Button) findViewById(R.id.button_sure);


        View.OnClickListener btClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // One listener serves both buttons by checking the clicked view's id.
                if (view.getId() == R.id.button_sure) {

                    onConfirmClick(view);
                } else if (view.getId() == R.id.button_cancle) {
                    onCancelClick(view);
                }
            }
        };


        cancleBtn.setOnClickListener(btClickListener);
        sureBtn.setOnClickListener(btClickListener);


        // With a cancel button, the confirm button gets one background. Without it, the divider
        // line is also hidden and the confirm button gets a different background.
        if (showCancel) {
            cancleBtn.setVisibility(View.VISIBLE);
            sureBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_button_sure));
        } else {
            cancleBtn.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            sureBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_button_sure1));

        }
        if (message != null) {
            ((TextView) this.findViewById(R.id.alert_message)).setText(message);

        }
        if(cancelText!=null){
            ((Button) this.findViewById(R.id.button_cancle)).setText(cancelText);
        }
        if(confirmText!=null){
            ((Button) this.findViewById(R.id.button_sure)).setText(confirmText);
        }

    }

    public void onConfirmClick(View view) {
        // The dialog is dismissed before the callback runs, so the listener can safely open
        // another dialog.
        this.dismiss();
        if (listener != null) {
            listener.onResult(true, extras);
        }
    }

    public void onCancelClick(View view) {
        this.dismiss();
        if (listener != null) {
            listener.onResult(false, extras);
        }
    }


}
