/*
 * Lists share targets and reports the choice as an int code. The row picked in the list indexes
 * LABELS for its text and CODES for the value passed to the listener. The dialog dismisses itself
 * before the callback runs.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Asks where to share; the listener gets one of the codes below.
 */
public class ShareDialog extends Dialog {

    public static final int WECHAT = 17;
    public static final int WECHAT_MOMENTS = 34;
    public static final int QQ = 51;
    public static final int QZONE = 68;

    /**
     * Parallel to CODES: the label at index i is shown for the code at index i, so both arrays
     * must stay the same length and order.
     */
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间"};
    private static final int[] CODES = {WECHAT, WECHAT_MOMENTS, QQ, QZONE};

    /**
     * Callers override either name: the dialog calls {@code onShareTypeSelected}, which passes on
     * to {@code onSelected}.
     */
    public abstract static class OnShareTypeSelectedListener {
        /**
         * The dialog calls this method, and by default it forwards to onSelected. Overriding it
         * without calling super skips onSelected.
         */
        public void onShareTypeSelected(int type) {
            onSelected(type);
        }

        public void onSelected(int type) {
        }
    }

    public ShareDialog(Context context, final OnShareTypeSelectedListener listener) {
        super(context);
        setTitle("分享到");
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, LABELS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first means the callback can open another dialog without this one
                // staying on screen.
                dismiss();
                // The list position picks the code, so the listener gets one of the four
                // constants, never the position itself.
                listener.onShareTypeSelected(CODES[position]);
            }
        });
        setContentView(list);
    }
}
