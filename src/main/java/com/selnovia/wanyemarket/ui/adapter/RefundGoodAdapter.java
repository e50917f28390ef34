/*
 * Renders refundable goods with a checkbox, a count stepper and a count field, and reports user
 * actions to the owning screen through a Handler. Toggling a row's checkbox flips the Good's check
 * flag, shows or hides the stepper area and sends message 5; the stepper changes refund_sum and
 * sends 4 or 3; tapping the field sends 13 with the position. A TextWatcher per field, tracked in
 * numberWatchers, enables or disables the stepper buttons whenever the shown count changes. The
 * Good objects hold the state, so a redraw reads back the user's choices.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款退货商品适配器
 */
public class RefundGoodAdapter extends BaseBitmapAdapter {

    /**
     * Receives every action message; the base handler field stays null because the two-argument
     * super constructor is used.
     */
    Handler messageHandler;

    /**
     * Keyed by the recycled EditText, so rebinding a row can remove the watcher bound to its
     * earlier Good before adding one for the new Good; otherwise stale watchers would keep firing
     * and set the buttons from another item's counts.
     */
    private final Map<EditText, TextWatcher> numberWatchers = new HashMap<EditText, TextWatcher>();


    public RefundGoodAdapter(Context context, List<? extends Object> items, Handler handler) {
        super(context, items);
        this.messageHandler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Good good = (Good) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refund_good, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();

        }
        // Called only so that both stepper buttons become visible.
        holder.getDecreaseButton();
        holder.getIncreaseButton();
        final EditText t = holder.getNumberInput();
        final LinearLayout bottomLayout = holder.getBottomLayout();
        // The stepper area shows only while the good is checked.
        bottomLayout.setVisibility(!good.isCheck()?View.GONE:View.VISIBLE);
        if(good.getBuy_sum()<=1){
            holder.getIncreaseButton().setEnabled(false);
        }else{
            holder.getIncreaseButton().setEnabled(true);
        }
        ImageView image = holder.getImage1();
        Glide.with(context).load(good.getImg()).into(image);
        holder.getTitle().setText(good.getName());
        holder.getSubtitle().setText("￥" + good.getTotal_price());
        holder.getStatus().setText(good.getBrand());
        holder.getPrice().setText("x" + good.getBuy_sum());
        holder.getCheckBox().setChecked(good.isCheck());
        // A click listener, not a checked-change listener, so the flag flips only on user taps and
        // not when setChecked runs during binding.
        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                good.setCheck(!good.isCheck());
                bottomLayout.setVisibility(!good.isCheck()?View.GONE:View.VISIBLE);
                messageHandler.obtainMessage(5, good).sendToTarget();
            }
        });

        // Overrides the buy_sum branch above; the setText at the end of getView fires the watcher,
        // which sets the final enabled state from refund_sum.
        holder.getIncreaseButton().setEnabled(false);
        holder.getDecreaseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of 1: at refund_sum 1 a click changes nothing and sends no message.
                if (good.getRefund_sum() > 1) {
                    int temp = good.getRefund_sum();
                    temp--;
                    good.setRefund_sum(temp);
                    t.setText(String.valueOf(good.getRefund_sum()));
                    messageHandler.obtainMessage(4, good).sendToTarget();
                }
            }
        });
        holder.getIncreaseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound here; the watcher disables this button once refund_sum
                // reaches buy_sum, e.g. with buy_sum 3 the clicks go 1 to 2 to 3 and then the
                // button turns off.
                int temp = good.getRefund_sum();
                temp++;
                good.setRefund_sum(temp);
                t.setText(String.valueOf(good.getRefund_sum()));
                messageHandler.obtainMessage(3, good).sendToTarget();
            }
        });
        // A final copy so the anonymous watcher can reach this row's buttons.
        final  ItemViewHolder finalHolder = holder;
        TextWatcher oldWatcher = numberWatchers.get(t);
        if (oldWatcher != null) {
            t.removeTextChangedListener(oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: refund_sum 1 with buy_sum 3 disables decrease and enables increase;
                // refund_sum 3 enables decrease and disables increase.
                if(good.getRefund_sum()==1){
                    finalHolder.getDecreaseButton().setEnabled(false);
                }else{
                    finalHolder.getDecreaseButton().setEnabled(true);
                }
                if (good.getRefund_sum()>=good.getBuy_sum()){
                    finalHolder.getIncreaseButton().setEnabled(false);
                }else{
                    finalHolder.getIncreaseButton().setEnabled(true);
                }
            }
        };
        t.addTextChangedListener(watcher);
        numberWatchers.put(t, watcher);
        // Must run after the watcher is attached, so this setText triggers afterTextChanged and
        // the buttons match the bound Good.
        holder.getNumberInput().setText(String.valueOf(good.getRefund_sum()));
        holder.getNumberInput().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageHandler.obtainMessage(13,position).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Sums buy_price times buy_sum over checked goods, e.g. "9.5" x 2 plus "3" x 1 gives 22.0, and
     * returns 0 when none is checked; a non-numeric price makes parseFloat throw
     * NumberFormatException.
     */
    private float getCheckedTotal() {
        float totalPrice = 0;
        for (int i = 0; i < items.size(); i++) {
            Good good = (Good) items.get(i);
            if (good.isCheck())
                totalPrice += Float.parseFloat(good.getBuy_price()) * good.getBuy_sum();
        }
        return totalPrice;
    }

    /**
     * Stops at the first unchecked good and returns false; an empty list returns true.
     */
    private boolean isAllChecked() {
        boolean allChecked = true;
        for (int i = 0; i < items.size(); i++) {
            Good good = (Good) items.get(i);
            if (good.isCheck()) {
                allChecked = true;
            } else {
                allChecked = false;
                break;
            }
        }
        return allChecked;
    }

    /**
     * On a checked change, stores the new state in the Good at the saved position, then sends
     * message 10 with the new checked total and message 11 with whether every good is checked.
     */
    private final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public CheckChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Good good = (Good) items.get(position);
            good.setCheck(isChecked);
            messageHandler.sendMessage(messageHandler.obtainMessage(10, getCheckedTotal()));
            messageHandler.sendMessage(messageHandler.obtainMessage(11, isAllChecked()));
        }
    }

}
