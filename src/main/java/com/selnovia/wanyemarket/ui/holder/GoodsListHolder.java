/*
 * Shows a vertical list of goods inside one RecyclerView row, using a SingleTypeAdapter whose
 * convert step fills each item_goods_list row. Row content follows the same rules as a single
 * product card: name, xsm text, a price line chosen by the isTj flag and a type code of 0, 1 or 2,
 * a rounded image, a cart icon and a tap target. Cart taps are forwarded to the Handler given to
 * bindGoods, and row taps open GoodsDetail.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;
import com.selnovia.wanyemarket.widget.MyListView;

public class GoodsListHolder extends RecyclerView.ViewHolder {
    MyListView listView;
    Context context;
    /**
     * Created once in the constructor and shared by every row's image load.
     */
    RequestOptions options;

    public GoodsListHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        listView = (MyListView) itemView.findViewById(R.id.listView);

        options = new RequestOptions()
                .placeholder(R.mipmap.network)
                .transform(new RoundedCornersTransform(context, 8));
    }

    /**
     * Each bind installs a new anonymous adapter over goods.getGoods(). mHandler is final so that
     * the listeners created inside convert can capture it.
     */
    public void bindGoods(final Goods goods, final Handler mHandler) {
        listView.setAdapter(new SingleTypeAdapter<Good>(context, R.layout.item_goods_list, goods.getGoods()) {
            // The adapter calls this for each row with that row's Good, and every view is fetched
            // through vh.findView.
            @Override
            protected void convert(ViewHolder vh, final Good good, int position) {
                ((TextView) vh.findView(R.id.textView2)).setText(good.getName());

                ((TextView) vh.findView(R.id.textView3)).setText(good.getXsm());

                // Flagged goods show the promo badge and use the three-argument strings with
                // old_price and an HtmlTagHandler; unflagged goods hide the badge and use the
                // shorter strings without a tag handler.
                if (good.isTj()) {
                    (vh.findView(R.id.imageView3)).setVisibility(View.VISIBLE);
                    // Values are parsed with Float.parseFloat before formatting, so a null string
                    // throws NullPointerException and a non-numeric one throws
                    // NumberFormatException from inside convert. For example, type 2 fills
                    // use_jf_n1 with ori_price, jf and old_price in that order.
                    if (good.getType() == 1) {//可用红包支付
                        ((TextView) vh.findView(R.id.textView4)).setText(Html.fromHtml(context.getString(R.string.use_hb_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), new com.selnovia.wanyemarket.utils.html.HtmlTagHandler()));
                    } else if (good.getType() == 2) {//可用积分支付
                        ((TextView) vh.findView(R.id.textView4)).setText(Html.fromHtml(context.getString(R.string.use_jf_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), new com.selnovia.wanyemarket.utils.html.HtmlTagHandler()));
                    } else if (good.getType() == 0) {
                        ((TextView) vh.findView(R.id.textView4)).setText(Html.fromHtml(context.getString(R.string.use_xj_1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), new com.selnovia.wanyemarket.utils.html.HtmlTagHandler()));
                    }
                } else {
                    (vh.findView(R.id.imageView3)).setVisibility(View.GONE);
                    // A type outside 0, 1 and 2 sets no price text in either branch, so the row
                    // keeps its previous text.
                    if (good.getType() == 1) {//可用红包支付
                        ((TextView) vh.findView(R.id.textView4)).setText(Html.fromHtml(context.getString(R.string.use_hb, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), null));
                    } else if (good.getType() == 2) {//可用积分支付
                        ((TextView) vh.findView(R.id.textView4)).setText(Html.fromHtml(context.getString(R.string.use_jf, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), null));
                    } else if (good.getType() == 0) {
                        ((TextView) vh.findView(R.id.textView4)).setText(Html.fromHtml(context.getString(R.string.use_xj, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), null));
                    }
                    (vh.findView(R.id.imageView2)).setVisibility(View.GONE);
                }

                // Loading into the row's ImageView lets Glide drop any earlier request for that
                // view when the list reuses it.
                Glide.with(context)
                        .load(good.getImg())
                        .apply(options)
                        .into((ImageView) vh.findView(R.id.imageView1));

                (vh.findView(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts a Message with what 21 and the row's Good as obj; the owner of the
                        // Handler decides what it means.
                        mHandler.obtainMessage(21, good).sendToTarget();

                    }
                });
                (vh.findView(R.id.imageView2)).setVisibility(View.VISIBLE);


                (vh.findView(R.id.layout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the product detail screen with this row's Good as an extra keyed
                        // by its class name.
                        context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), good));
                    }
                });
            }
        });

    }
}
