/*
 * Binds ServeOrder items into order rows: the date, the car info, texts chosen by service type, a
 * status label and a set of action buttons chosen by status and pay type. Each button and the help
 * phone text forward a click to the optional ServeOrderActionListener along with the row's item. A
 * tap on the whole row goes to viewOrderDetail.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.ui.serve.listener.ServeOrderActionListener;

import java.util.List;

public class ServeOrderAdapter extends BaseRecyclerAdapter<ServeOrder> {

    /**
     * Optional; while it is null, every click in a row is ignored.
     */
    ServeOrderActionListener listener;

    public ServeOrderAdapter(Context context, List<ServeOrder> serveOrders) {
        super(context, serveOrders);


    }

    public void setListener(ServeOrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter<ServeOrder>.ViewHolder holder, final ServeOrder item) {
        ((TextView) holder.findView(R.id.textView1)).setText(item.getDate());
        ((TextView) holder.findView(R.id.textView4)).setText(context.getString(R.string.carinfo, item.getCarinfo()));
        // Service types "1", "2" and "3" choose the type label and the description and location
        // templates. Any other value leaves these three texts unchanged, and a null type throws
        // here because equals is called on it.
        if (item.getFw_type().equals("1")) {
            ((TextView) holder.findView(R.id.textView5)).setText(context.getString(R.string.serve_type, "保养"));
            ((TextView) holder.findView(R.id.textView6)).setText(context.getString(R.string.xq_des, item.getGzdes()));
            ((TextView) holder.findView(R.id.textView7)).setText(context.getString(R.string.gz_loc, item.getAddress()));
        } else if (item.getFw_type().equals("2")) {
            ((TextView) holder.findView(R.id.textView5)).setText(context.getString(R.string.serve_type, "维修"));
            ((TextView) holder.findView(R.id.textView6)).setText(context.getString(R.string.gz_des, item.getGzdes()));
            ((TextView) holder.findView(R.id.textView7)).setText(context.getString(R.string.gz_loc, item.getAddress()));
        } else if (item.getFw_type().equals("3")) {
            ((TextView) holder.findView(R.id.textView5)).setText(context.getString(R.string.serve_type, "拖车"));
            ((TextView) holder.findView(R.id.textView6)).setText(context.getString(R.string.qz_des, item.getGzdes()));
            ((TextView) holder.findView(R.id.textView7)).setText(context.getString(R.string.jz_loc, item.getAddress()));

        }
        ((TextView) holder.findView(R.id.textView8)).setText(context.getString(R.string.yh_des, item.getHelp_tel()));
        // All seven buttons are hidden first so a recycled row never keeps buttons from the item
        // it showed before; the branches below then show only the ones this status needs.
        holder.findView(R.id.button0).setVisibility(View.GONE);
        holder.findView(R.id.button1).setVisibility(View.GONE);
        holder.findView(R.id.button2).setVisibility(View.GONE);
        holder.findView(R.id.button3).setVisibility(View.GONE);
        holder.findView(R.id.button4).setVisibility(View.GONE);
        holder.findView(R.id.button5).setVisibility(View.GONE);
        holder.findView(R.id.button6).setVisibility(View.GONE);
        // status decides the label and which action buttons are shown
        if ("1".equals(item.getStatus()) || "2".equals(item.getStatus())) {
            // Status "2" reads as a direct request and "1" as a one-tap request; both show the
            // accept button and the chat button.
            if ("2".equals(item.getStatus()))
                holder.setText(R.id.textView3, "直接求助");
            else
                holder.setText(R.id.textView3, "一键求助");
            holder.findView(R.id.button1).setVisibility(View.VISIBLE);
            holder.findView(R.id.button4).setVisibility(View.VISIBLE);
        } else if ("3".equals(item.getStatus())) {
            // Waiting for the user: button0 (assign) and chat are shown.
            holder.setText(R.id.textView3, "待用户确认");
            holder.findView(R.id.button0).setVisibility(View.VISIBLE);
            holder.findView(R.id.button4).setVisibility(View.VISIBLE);
        } else if ("4".equals(item.getStatus())) {
            // In progress: the complete button and the chat button are shown.
            holder.findView(R.id.button2).setVisibility(View.VISIBLE);
            holder.findView(R.id.button4).setVisibility(View.VISIBLE);
            holder.setText(R.id.textView3, "进行中");
            // Pay type "1" (paid) keeps button6 hidden and pay type "2" (unpaid) shows it for
            // price changes. Any other pay type keeps the plain in-progress label, and button6
            // stays hidden from the reset above.
            if ("1".equals(item.getPay_type())) {
                holder.setText(R.id.textView3, "进行中已支付");
                holder.findView(R.id.button6).setVisibility(View.GONE);
            } else if ("2".equals(item.getPay_type())) {
                holder.setText(R.id.textView3, "进行中未支付");
                holder.findView(R.id.button6).setVisibility(View.VISIBLE);
            }
        } else if ("5".equals(item.getStatus()) || "6".equals(item.getStatus())) {
            // Status "5" is awaiting review and "6" is reviewed; the paid suffix is shown only for
            // pay type "1", and any other pay type, null included, uses the plain label.
            if ("1".equals(item.getPay_type())) {
                holder.setText(R.id.textView3, "5".equals(item.getStatus()) ? "待评价已支付" : "已评价已支付");
            } else {
                holder.setText(R.id.textView3, "5".equals(item.getStatus()) ? "待评价" : "已评价");
            }
            holder.findView(R.id.button4).setVisibility(View.VISIBLE);
        } else {
            // Any status not matched above, null included, is shown as closed with only the delete
            // button.
            holder.setText(R.id.textView3, "已关闭");
            holder.findView(R.id.button5).setVisibility(View.VISIBLE);
        }

        // Listeners are attached again on every bind, and each one captures the final item, so a
        // recycled button always acts on the order now shown in its row.
        holder.findView(R.id.button0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.assignOrder(item);
            }
        });
        holder.findView(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.acceptOrder(item);
            }
        });

        holder.findView(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.changePrice(item);
            }
        });
        holder.findView(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.completeOrder(item);
            }
        });
        // Tapping the help phone text, not a button, calls callHelp.
        holder.findView(R.id.textView8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.callHelp(item);
            }
        });
        holder.findView(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.chatWithHelp(item);
            }
        });
        holder.findView(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.deleteOrder(item);
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        // Every position uses the same row layout.
        return R.layout.item_server_order;
    }

    @Override
    protected void onItemClick(int position) {
        // The base handling runs first; the detail callback then gets the item at the same index
        // in data.
        super.onItemClick(position);
        if (listener != null)
            listener.viewOrderDetail(data.get(position));
    }
}
