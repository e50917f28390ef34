/*
 * Builds the dialog in code: a title chosen by mode, a summary of the order's fields, a decimal
 * price field and a cancel / confirm row. Cancel dismisses and reports false with an empty string.
 * Confirm rejects a blank price by showing an error and keeping the dialog open; otherwise it
 * dismisses and reports true with the trimmed text. The price reaches the listener as text and is
 * not parsed here.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.bean.ServeOrder;

/**
 * Asks a service provider for the service price of an order: when taking the order
 * ({@link #MODE_ACCEPT}) or when changing its price ({@link #MODE_CHANGE_PRICE}, prefilled with
 * the current price). The listener gets whether it was confirmed and the price typed.
 */
public class OrderConfirmDialog extends Dialog {

    /**
     * Any mode other than MODE_CHANGE_PRICE behaves as accept: it gets the accept title and an
     * empty price field.
     */
    public static final int MODE_ACCEPT = 0;
    public static final int MODE_CHANGE_PRICE = 1;

    /**
     * Callers override either name: the dialog calls {@code onConfirm}, which passes on to
     * {@code onInput}.
     */
    public abstract static class InputConfirmListener {
        /**
         * The dialog calls only this method, so a subclass that overrides it without calling super
         * never reaches onInput.
         */
        public void onConfirm(boolean confirmed, String value) {
            onInput(confirmed, value);
        }

        public void onInput(boolean confirmed, String value) {
        }
    }

    public OrderConfirmDialog(Context context, ServeOrder order, InputConfirmListener listener) {
        // Defaults to MODE_ACCEPT.
        this(context, order, MODE_ACCEPT, listener);
    }

    public OrderConfirmDialog(Context context, ServeOrder order, int mode, final InputConfirmListener listener) {
        super(context);
        setTitle(mode == MODE_CHANGE_PRICE ? "修改价格" : "接单");
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView summary = new TextView(context);
        summary.setText("订单号：" + order.getOrder_id() + "\n服务类型：" + order.getFw_type()
                + "\n故障描述：" + order.getGzdes() + "\n地址：" + order.getAddress());
        layout.addView(summary);

        final EditText priceEdit = new EditText(context);
        priceEdit.setHint("请输入服务价格");
        // The input type offers a number keyboard with a decimal point and no minus sign.
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (mode == MODE_CHANGE_PRICE) {
            // Prefilled only in change-price mode, so taking an order starts with an empty field.
            priceEdit.setText(order.getPrice());
        }
        layout.addView(priceEdit);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel reports an empty string rather than null.
                listener.onConfirm(false, "");
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means whitespace alone counts as empty.
                String price = priceEdit.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    priceEdit.setError("请输入服务价格");
                    // Returns before dismiss, so the dialog stays open until a price is entered.
                    return;
                }
                dismiss();
                listener.onConfirm(true, price);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }
}
