/*
 * Renders one product card: name, xsm text, a price line, a rounded image, a cart button and a tap
 * target for the whole card. The price text is picked from six string resources by two inputs, the
 * isTj flag and a type code of 0, 1 or 2, and is rendered as HTML with a custom image getter. Cart
 * taps are not handled here; they are posted as a message to the Handler passed to bindGood. Card
 * taps open GoodsDetail directly.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;

public class GoodHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the same view that was passed to super, and hides the inherited itemView field of the
     * same name.
     */
    View itemView;

    ImageView imageView, promoView, cartButton;
    Context context;
    TextView nameView, xsmView, priceView;

    RequestOptions options;
    LinearLayout itemLayout;

    public GoodHolder(View view) {
        super(view);

        itemView = view;
        context = view.getContext();
        imageView = (ImageView) view.findViewById(R.id.imageView1);
        nameView = (TextView) view.findViewById(R.id.textView2);
        xsmView = (TextView) view.findViewById(R.id.textView3);
        priceView = (TextView) view.findViewById(R.id.textView4);
        cartButton = (ImageView) view.findViewById(R.id.imageView2);
        promoView = (ImageView) view.findViewById(R.id.imageView3);
        itemLayout = (LinearLayout) view.findViewById(R.id.layout);

        // Shared by every bind: a network placeholder shows while loading, then a
        // RoundedCornersTransform is applied to the loaded image.
        options = new RequestOptions()
                .placeholder(R.mipmap.network)
                .transform(new RoundedCornersTransform(context, 8));
    }

    public void bindGood(final Good good, Handler mHandler) {
        // Logs the name on every bind, which runs each time the RecyclerView binds this row.
        MyApplication.getInstance().getLogger().log("name -- " + good.getName());
        nameView.setText(good.getName());

        xsmView.setText(good.getXsm());

        // Flagged goods show the promo badge and use the _n1 or _1 strings, which take old_price
        // as an extra argument and add an HtmlTagHandler for custom tags.
        if (good.isTj()) {
            promoView.setVisibility(View.VISIBLE);
            if (good.getType() == 1) {//可用红包支付
                // Each price string goes through Float.parseFloat before MONEY_FORMAT, so a null
                // value throws NullPointerException and a non-numeric one throws
                // NumberFormatException out of bindGood. For example, ori_price "12.5", hb "2" and
                // old_price "15" fill use_hb_n1's three slots in that order.
                priceView.setText(Html.fromHtml(context.getString(R.string.use_hb_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), new com.selnovia.wanyemarket.utils.html.HtmlTagHandler()));
            } else if (good.getType() == 2) {//可用积分支付
                priceView.setText(Html.fromHtml(context.getString(R.string.use_jf_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), new com.selnovia.wanyemarket.utils.html.HtmlTagHandler()));
            } else if (good.getType() == 0) {
                priceView.setText(Html.fromHtml(context.getString(R.string.use_xj_1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), new com.selnovia.wanyemarket.utils.html.HtmlTagHandler()));
            }
        } else {
            // Unflagged goods format one or two values with no tag handler and hide the badge. A
            // type other than 0, 1 or 2 sets no price text, so the view keeps whatever it held
            // before.
            if (good.getType() == 1) {//可用红包支付
                priceView.setText(Html.fromHtml(context.getString(R.string.use_hb, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), null));
            } else if (good.getType() == 2) {//可用积分支付
                priceView.setText(Html.fromHtml(context.getString(R.string.use_jf, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), null));
            } else if (good.getType() == 0) {
                priceView.setText(Html.fromHtml(context.getString(R.string.use_xj, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price()))), new com.selnovia.wanyemarket.utils.html.HtmlImageGetter(context), null));
            }
            promoView.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(good.getImg())
                .apply(options)
                .into(imageView);

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a Message with what 21 and the Good as obj to the caller's Handler, which
                // decides what the tap does.
                mHandler.obtainMessage(21, good).sendToTarget();
            }
        });
        cartButton.setVisibility(View.VISIBLE);


        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole Good as an extra keyed by its class name.
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), good));
            }
        });
    }

}
