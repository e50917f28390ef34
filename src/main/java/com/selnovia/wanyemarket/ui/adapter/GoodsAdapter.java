/*
 * Builds rows for a ListView of goods. It reuses the recycled convertView and keeps its holder in
 * the view's tag. Each row shows the name, a secondary text, a rounded product image and a price
 * line rendered from HTML. The price template depends on two things: whether isTj is set, which
 * also shows image3, and the type. Type 1 uses the hb value, type 2 the jf value, and type 0 only
 * the prices. The isTj templates also take the old price and a custom tag handler.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.utils.GlideUtil.GlideRoundTransform;
import com.selnovia.wanyemarket.utils.html.HtmlImageGetter;
import com.selnovia.wanyemarket.utils.html.HtmlTagHandler;

import java.util.List;

public class GoodsAdapter extends BaseBitmapAdapter {

    Handler handler;

    public GoodsAdapter(Context context, List<?> objects, Handler handler) {
        super(context, objects);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The list passed to the constructor must hold Good objects, or this cast throws.
        final Good good = (Good) getItem(position);
        ItemViewHolder holder;
        // A row is inflated and given a holder only when no view is being recycled; otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_list, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.getSubtitle().setText(good.getName());
        holder.getStatus().setText(good.getXsm());
        // The isTj templates take three values (the ori price, the hb or jf value, and the old
        // price) and are rendered with HtmlTagHandler. The other branch passes two values or one,
        // with no tag handler.
        if (good.isTj()) {
            holder.getImage3().setVisibility(View.VISIBLE);
            if (good.getType() == 1) {
                // Every price string is parsed with Float.parseFloat, so a null or non-numeric
                // value throws, and is then formatted with the shared MONEY_FORMAT before it goes
                // into the string resource.
                holder.getPrice().setText(Html.fromHtml(context.getString(R.string.use_hb_n1,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb())),
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))), new HtmlImageGetter(context), new HtmlTagHandler()));
            } else if (good.getType() == 2) {
                holder.getPrice().setText(Html.fromHtml(context.getString(R.string.use_jf_n1,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf())),
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))), new HtmlImageGetter(context), new HtmlTagHandler()));
            } else if (good.getType() == 0) {
                holder.getPrice().setText(Html.fromHtml(context.getString(R.string.use_xj_1,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))), new HtmlImageGetter(context), new HtmlTagHandler()));
            }
        } else {
            // image3 is hidden explicitly because a recycled row may still show it from an isTj
            // item.
            holder.getImage3().setVisibility(View.GONE);
            if (good.getType() == 1) {
                holder.getPrice().setText(Html.fromHtml(context.getString(R.string.use_hb,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb()))), new HtmlImageGetter(context), null));
            } else if (good.getType() == 2) {
                holder.getPrice().setText(Html.fromHtml(context.getString(R.string.use_jf,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf()))), new HtmlImageGetter(context), null));
            } else if (good.getType() == 0) {
                holder.getPrice().setText(Html.fromHtml(context.getString(R.string.use_xj,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price()))), new HtmlImageGetter(context), null));
            }
        }
        // The image is cropped with GlideRoundTransform using 5, and the network placeholder shows
        // until loading finishes.
        Glide.with(context).load(good.getImg())
                .apply(new RequestOptions().transform(new GlideRoundTransform(context, 5)).placeholder(R.mipmap.network)).into(holder.getImage1());
        // image2 is hidden on every row.
        holder.getImage2().setVisibility(View.GONE);

        return convertView;
    }
}
