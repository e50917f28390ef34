/*
 * Builds the whole dialog in code: an info text, a stepper and a cancel / confirm row. Every count
 * shown or stored goes through clamp, which reads the good's inventory, and getCount parses the
 * edit text with a fallback of 1. Confirm writes the clamped count into the same Good with
 * setBuy_sum, then dismisses and passes that Good to the listener. Cancel passes the Good back
 * unchanged.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.bean.Good;

/**
 * Edits the quantity of a cart good: shows its name, spec and price with a - / number / +
 * stepper. Confirming stores the quantity in the good (between 1 and the stock, when the stock
 * is known) and hands the good back.
 */
public class GoodSpecDialog extends Dialog {

    public interface OnSpecConfirmListener {
        void onSpecConfirm(boolean confirmed, Good good);
    }

    /**
     * Kept so that clamp can read the inventory at any time.
     */
    private final Good good;
    private final EditText countEdit;

    public GoodSpecDialog(Context context, final Good good, final OnSpecConfirmListener listener) {
        super(context);
        this.good = good;
        setTitle(good.getName());
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView info = new TextView(context);
        // The spec line appears only when para is non-empty; price and stock always show.
        info.setText((TextUtils.isEmpty(good.getPara()) ? "" : "规格：" + good.getPara() + "\n")
                + "单价：¥" + good.getNow_price() + "\n库存：" + good.getInventory_sum());
        layout.addView(info);

        LinearLayout stepper = new LinearLayout(context);
        stepper.setGravity(Gravity.CENTER_VERTICAL);
        Button decrease = new Button(context);
        decrease.setText("-");
        countEdit = new EditText(context);
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        countEdit.setGravity(Gravity.CENTER);
        // The starting buy sum is clamped too, so a buy sum of 0 shows as 1.
        countEdit.setText(String.valueOf(clamp(good.getBuy_sum())));
        Button increase = new Button(context);
        increase.setText("+");
        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 1, this gives 0, which clamp lifts back to 1, so the count cannot go below
                // 1.
                countEdit.setText(String.valueOf(clamp(getCount() - 1)));
            }
        });
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With stock 3 and a count of 3, this gives 4, which clamp caps back to 3.
                countEdit.setText(String.valueOf(clamp(getCount() + 1)));
            }
        });
        stepper.addView(decrease);
        stepper.addView(countEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        stepper.addView(increase);
        layout.addView(stepper);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSpecConfirm(false, good);
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped again because the user can type any number: typing 50 with stock 10
                // stores 10.
                good.setBuy_sum(clamp(getCount()));
                dismiss();
                listener.onSpecConfirm(true, good);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    private int getCount() {
        try {
            return Integer.parseInt(countEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text, or a number too large for an int, counts as 1.
            return 1;
        }
    }

    private int clamp(int count) {
        // A stock of 0 or less sets no upper limit; only the lower bound of 1 applies.
        if (good.getInventory_sum() > 0 && count > good.getInventory_sum()) {
            count = good.getInventory_sum();
        }
        // For example, 0 or -3 becomes 1.
        return Math.max(count, 1);
    }
}
