package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Lets the user pick one reason from a list; the listener gets the reason's index.
 */
public class ReasonDialog extends Dialog {

    /**
     * Callers override either name: the dialog calls {@code onAssign}, which passes on to
     * {@code onSelect}.
     */
    public abstract static class AssignListener {
        public void onAssign(int position) {
            onSelect(position);
        }

        public void onSelect(int position) {
        }
    }

    public ReasonDialog(Context context, List<String> reasons, final AssignListener listener) {
        super(context);
        setTitle("请选择原因");
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, reasons));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onAssign(position);
            }
        });
        setContentView(list);
    }
}
