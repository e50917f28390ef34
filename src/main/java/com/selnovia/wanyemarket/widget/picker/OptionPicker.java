package com.selnovia.wanyemarket.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A one-column wheel picker over a list of items, each shown by its {@code getName()} (or
 * {@code toString()}). Confirming reports the chosen index as the first of three column indexes;
 * the other two are -1, as there is only one column.
 */
public class OptionPicker<T> extends Dialog {

    /**
     * Callers override either name: the picker calls {@code onOptionSelected}, which passes on to
     * {@code onSelected}.
     */
    public abstract static class OnOptionSelectedListener {
        public void onOptionSelected(int first, int second, int third) {
            onSelected(first, second, third);
        }

        public void onSelected(int first, int second, int third) {
        }
    }

    private final NumberPicker wheel;
    private OnOptionSelectedListener listener;
    private boolean cyclic = true;

    public OptionPicker(Context context) {
        super(context);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(wheel);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null && wheel.getDisplayedValues() != null) {
                    listener.onOptionSelected(wheel.getValue(), -1, -1);
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setItems(List<T> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(labels.length - 1, 0));
        wheel.setDisplayedValues(labels.length == 0 ? null : labels);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setOptions(List<T> items) {
        setItems(items);
    }

    /** Whether the wheel wraps around from the last item to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wheel.setWrapSelectorWheel(cyclic);
    }

    /** Whether later columns follow the first; with one column this changes nothing. */
    public void setLinked(boolean linked) {
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    private static String label(Object item) {
        try {
            Object name = item.getClass().getMethod("getName").invoke(item);
            if (name != null) {
                return name.toString();
            }
        } catch (Exception e) {
            // no getName(): fall back to toString()
        }
        return String.valueOf(item);
    }
}
