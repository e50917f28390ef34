/*
 * Fills each row of a service-order list from a ServeOrder. Date, car info and the service-type
 * lines are set from fw_type. Then every action button and the price line are hidden, and only
 * those that fit the order's status code and pay_type are shown again. Clicks on the buttons, on
 * textView9 and on the whole row go to an optional ServeOrderBasicListener, each passing the bound
 * order. While no listener is set, these clicks do nothing.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.ui.serve.listener.ServeOrderBasicListener;
import com.selnovia.wanyemarket.utils.StringUtils;

import java.util.List;

public class ServeOrderAdapter2 extends BaseRecyclerAdapter<ServeOrder>{

    /**
     * Receives every click callback. It stays null until setListener is called, and every call
     * site checks for null before using it.
     */
    ServeOrderBasicListener listener;

    /**
     * Can be called after the adapter is built. The click handlers read the field when the click
     * happens, so a new listener also applies to rows already on screen.
     */
    public void setListener(ServeOrderBasicListener listener) {
        this.listener = listener;
    }

    public ServeOrderAdapter2(Context context, List<ServeOrder> data) {
        super(context, data);
    }

    /**
     * A tap on a whole row looks up the order at that position in the adapter's data and sends it
     * to deleteOrder, the same callback that button0 uses.
     */
    @Override
    protected void onItemClick(int position) {
        super.onItemClick(position);
        if(listener!=null){
            listener.deleteOrder(data.get(position));
        }
    }

    /**
     * Fills the item_serve_order row in three passes. First come the type-dependent texts. Next,
     * buttons and price are reset to hidden and then shown according to status. Last, click
     * handlers are bound to this order.
     */
    @Override
    protected void bindItem(ViewHolder holder, final ServeOrder order) {        ((TextView) holder.findViewById(R.id.textView1)).setText(order.getDate());
        ((TextView) holder.findViewById(R.id.textView4)).setText(context.getString(R.string.carinfo, order.getCarinfo()));
        // fw_type picks the service label and the string resources that frame the description and
        // address. "1" and "2" share the address format but use different description formats, and
        // "3" uses its own pair. equals is called on the returned value, so a null fw_type throws
        // NullPointerException.
        if (order.getFw_type().equals("1")) {
            ((TextView) holder.findViewById(R.id.textView5)).setText(context.getString(R.string.serve_type, "保养"));
            ((TextView) holder.findViewById(R.id.textView6)).setText(context.getString(R.string.xq_des, order.getGzdes()));
            ((TextView) holder.findViewById(R.id.textView7)).setText(context.getString(R.string.gz_loc, order.getAddress()));
        } else if (order.getFw_type().equals("2")) {
            ((TextView) holder.findViewById(R.id.textView5)).setText(context.getString(R.string.serve_type, "维修"));
            ((TextView) holder.findViewById(R.id.textView6)).setText(context.getString(R.string.gz_des, order.getGzdes()));
            ((TextView) holder.findViewById(R.id.textView7)).setText(context.getString(R.string.gz_loc, order.getAddress()));
        } else if (order.getFw_type().equals("3")) {
            ((TextView) holder.findViewById(R.id.textView5)).setText(context.getString(R.string.serve_type, "拖车"));
            // For type "3" both lines start hidden but still get their text. The status branches
            // below set them visible for statuses "1" to "5", and they then show the type-3
            // wording.
            holder.findViewById(R.id.textView6).setVisibility(View.GONE);
            holder.findViewById(R.id.textView7).setVisibility(View.GONE);
            ((TextView) holder.findViewById(R.id.textView6)).setText(context.getString(R.string.qz_des, order.getGzdes()));
            ((TextView) holder.findViewById(R.id.textView7)).setText(context.getString(R.string.jz_loc, order.getAddress()));

        }

        // All seven buttons are hidden on every bind, so a row reused from another order shows
        // only the buttons that the status branches below turn on again.
        holder.findViewById(R.id.button0).setVisibility(View.GONE);
        holder.findViewById(R.id.button1).setVisibility(View.GONE);
        holder.findViewById(R.id.button2).setVisibility(View.GONE);
        holder.findViewById(R.id.button3).setVisibility(View.GONE);
        holder.findViewById(R.id.button4).setVisibility(View.GONE);
        holder.findViewById(R.id.button5).setVisibility(View.GONE);
        holder.findViewById(R.id.button6).setVisibility(View.GONE);

        // The price line is hidden by default, and only the status "2" to "5" branches show it.
        // For any status outside "1" to "5", buttons and price stay hidden.
        holder.findViewById(R.id.textView11).setVisibility(View.GONE);

        // Status "1" shows the jdnum count in textView2, hides the provider lines textView8 to
        // textView10, and always offers button1.
        if (order.getStatus().equals("1")) {
            ((TextView) holder.findViewById(R.id.textView2)).setText(context.getString(R.string.jd_num, order.getJdnum()));
            // button0 appears only when jdnum is non-empty and parses above zero. For example, "3"
            // shows it, while "0" or an empty value leave it hidden. A non-empty value that is not
            // a decimal integer makes parseInt throw NumberFormatException.
            if (!StringUtils.isEmpty(order.getJdnum()) && Integer.parseInt(order.getJdnum()) > 0) {

                holder.findViewById(R.id.button0).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findViewById(R.id.textView3)).setText("待接单");
            ((TextView) holder.findViewById(R.id.textView6)).setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.textView7)).setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.textView8)).setVisibility(View.GONE);
            ((TextView) holder.findViewById(R.id.textView9)).setVisibility(View.GONE);
            ((TextView) holder.findViewById(R.id.textView10)).setVisibility(View.GONE);

            holder.findViewById(R.id.button1).setVisibility(View.VISIBLE);

        } else if (order.getStatus().equals("2") || order.getStatus().equals("3") || order.getStatus().equals("4")||order.getStatus().equals("5")) {
            ((TextView) holder.findViewById(R.id.textView2)).setText("");
            ((TextView) holder.findViewById(R.id.textView8)).setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.textView9)).setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.textView10)).setVisibility(View.VISIBLE);
            // Statuses "2" to "5" clear textView2 and show the provider name, phone and address in
            // textView8 to textView10. The inner checks pick the label, price and buttons for each
            // status; status "2" offers button1 and button4.
            if (order.getStatus().equals("2")) {
                ((TextView) holder.findViewById(R.id.textView3)).setText("进行中");

                holder.findViewById(R.id.button1).setVisibility(View.VISIBLE);
                holder.findViewById(R.id.button4).setVisibility(View.VISIBLE);

                holder.findViewById(R.id.textView11).setVisibility(View.VISIBLE);
                // A non-empty price gets a "￥" prefix before it is formatted into fw_price, so
                // "120" becomes "￥120". An empty price is passed through as it is.
                if (!StringUtils.isEmpty(order.getPrice())) {
                    ((TextView) holder.findViewById(R.id.textView11)).setText(context.getString(R.string.fw_price, "￥" + order.getPrice()));
                } else {
                    ((TextView) holder.findViewById(R.id.textView11)).setText(context.getString(R.string.fw_price, order.getPrice()));
                }
                // pay_type "1" keeps button6 hidden and "2" shows it. Any other value keeps the
                // plain in-progress label, and button6 stays hidden from the reset above.
                if ("1".equals(order.getPay_type())) {
                    ((TextView) holder.findViewById(R.id.textView3)).setText("进行中已支付");
                    holder.findViewById(R.id.button6).setVisibility(View.GONE);
                } else if ("2".equals(order.getPay_type())) {
                    ((TextView) holder.findViewById(R.id.textView3)).setText("进行中未支付");
                    holder.findViewById(R.id.button6).setVisibility(View.VISIBLE);
                }

            } else if (order.getStatus().equals("3")) {
                // Only pay_type "1" gives the paid label. Every other value, including null, gets
                // the unpaid label, because the constant is the receiver of equals.
                if ("1".equals(order.getPay_type())) {
                    ((TextView) holder.findViewById(R.id.textView3)).setText("待评价已支付");
                } else {
                    ((TextView) holder.findViewById(R.id.textView3)).setText("待评价");
                }

                holder.findViewById(R.id.textView11).setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(order.getPrice())) {
                    ((TextView) holder.findViewById(R.id.textView11)).setText(context.getString(R.string.fw_price, "￥" + order.getPrice()));
                } else {
                    ((TextView) holder.findViewById(R.id.textView11)).setText(context.getString(R.string.fw_price, order.getPrice()));
                }

                // Status "3" rows offer button2 and button4.
                holder.findViewById(R.id.button2).setVisibility(View.VISIBLE);
                holder.findViewById(R.id.button4).setVisibility(View.VISIBLE);
            } else if (order.getStatus().equals("4")){
                if ("1".equals(order.getPay_type())) {
                    ((TextView) holder.findViewById(R.id.textView3)).setText("已评价已支付");
                } else {
                    ((TextView) holder.findViewById(R.id.textView3)).setText("已评价");
                }
                // Status "4" shows the price the same way, and its only button is button4.
                holder.findViewById(R.id.textView11).setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(order.getPrice())) {
                    ((TextView) holder.findViewById(R.id.textView11)).setText(context.getString(R.string.fw_price, "￥" + order.getPrice()));
                } else {
                    ((TextView) holder.findViewById(R.id.textView11)).setText(context.getString(R.string.fw_price, order.getPrice()));
                }

                holder.findViewById(R.id.button4).setVisibility(View.VISIBLE);
            }else if (order.getStatus().equals("5")){
                holder.findViewById(R.id.textView11).setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(order.getPrice())) {
                    ((TextView) holder.findViewById(R.id.textView11)).setText(context.getString(R.string.fw_price, "￥" + order.getPrice()));
                } else {
                    ((TextView) holder.findViewById(R.id.textView11)).setText(context.getString(R.string.fw_price, order.getPrice()));
                }
                ((TextView) holder.findViewById(R.id.textView3)).setText("已关闭");
                // Status "5" shows only button5. It also hides the provider lines again,
                // overriding the VISIBLE set earlier in this group, so their text is still filled
                // below but not displayed.
                holder.findViewById(R.id.button5).setVisibility(View.VISIBLE);
                ((TextView) holder.findViewById(R.id.textView8)).setVisibility(View.GONE);
                ((TextView) holder.findViewById(R.id.textView9)).setVisibility(View.GONE);
                ((TextView) holder.findViewById(R.id.textView10)).setVisibility(View.GONE);
            }

            ((TextView) holder.findViewById(R.id.textView6)).setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.textView7)).setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.textView8)).setText(context.getString(R.string.serve_name, order.getFws_name()));
            ((TextView) holder.findViewById(R.id.textView9)).setText(context.getString(R.string.serve_tel, order.getFws_tel()));
            ((TextView) holder.findViewById(R.id.textView10)).setText(context.getString(R.string.serve_loc, order.getFws_add()));


        }

        // Handlers are attached to every button on each bind, visible or not. Each one captures
        // the final order parameter, so a click always reports the order this row was last bound
        // to.
        holder.findViewById(R.id.button0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.deleteOrder(order);
                    }
                }
            });
        holder.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.assignOrder(order);
                    }
                }
            });
        holder.findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.viewOrderDetail(order);
                    }
                }
            });
        holder.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.acceptOrder(order);
                    }
                }
            });
        holder.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.completeOrder(order);
                    }
                }
            });
        // Tapping the provider phone line (textView9) sends the same completeOrder callback as
        // button3.
        holder.findViewById(R.id.textView9).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.completeOrder(order);
                    }
                }
            });
        // button4 maps to callHelp and button5 to chatWithHelp. The status branches show button4
        // for statuses "2" to "4" and button5 for status "5".
        holder.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.callHelp(order);
                    }
                }
            });
          holder.findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.chatWithHelp(order);
                    }
                }
            });

    }

    /**
     * Every row uses the same layout, whatever the viewType.
     */
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_serve_order;
    }
}
