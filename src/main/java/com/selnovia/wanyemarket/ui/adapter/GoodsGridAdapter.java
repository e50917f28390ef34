/*
 * Shows goods as grid cells with square images sized from the screen width, computed once in the
 * constructor. The price line depends on the good's type (1, 2 or 0): money values are formatted
 * with UrlConstants.MONEY_FORMAT into a string resource and rendered with Html.fromHtml, using the
 * base class's image getter. Goods with the tj flag show an extra image and the old price struck
 * through. The main image is loaded with one shared set of Glide options: placeholder, rounded
 * corners and center crop.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;

import java.util.List;

public class GoodsGridAdapter extends BaseBitmapAdapter {
    /**
     * The screen width minus 20dp, halved, so two cells fit across the row. For example, on a
     * 1080px-wide screen where 20dp converts to 60px, (1080 - 60) / 2 = 510px.
     */
    int itemWidth;
    /**
     * Uses the same formula as itemWidth, so the image is square.
     */
    int itemHeight;
    /**
     * Built once and applied to every cell's image load.
     */
    RequestOptions imageOptions;

    public GoodsGridAdapter(Context context, List<?extends Object> objects) {
        super(context, objects);
        itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dpToPx(context,20.0F)) / 2;
        itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dpToPx(context,20.0F)) / 2;
        imageOptions = new RequestOptions()
                .placeholder(R.mipmap.network)
                .transform(new RoundedCornersTransform(context, 5))
                .centerCrop();
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        Good good = (Good) getItem(i);
        ItemViewHolder itemViewHolder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_goods_grid, null);
            itemViewHolder = new ItemViewHolder(contentView);
            contentView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) contentView.getTag();
        }
        // The image size is set again on every bind, so inflated and recycled cells get the same
        // size.
        ViewGroup.LayoutParams layoutParams = itemViewHolder.getImage1().getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        itemViewHolder.getImage1().setLayoutParams(layoutParams);
        itemViewHolder.getTitle().setText(good.getName());

        // Each price string goes through Float.parseFloat, which throws NumberFormatException if
        // the text is not a number. A type other than 0, 1 or 2 leaves the subtitle text as it
        // was.
        if (good.getType() == 1) {
            itemViewHolder.getSubtitle().setText(Html.fromHtml(context.getString(R.string.use_hb_n
                    , UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price()))
                    ,UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb()))), getCacheHelper(), null));
        } else if (good.getType() == 2) {
            itemViewHolder.getSubtitle().setText(Html.fromHtml(context.getString(R.string.use_jf_n
                    ,UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price()))
                    ,UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf()))), getCacheHelper(), null));
        } else if (good.getType() == 0) {
            // Only type 0 passes getOptions() as the tag handler for Html.fromHtml; types 1 and 2
            // pass null.
            itemViewHolder.getSubtitle().setText(Html.fromHtml(context.getString(R.string.use_xj
                    ,UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price()))),
                    getCacheHelper(), getOptions()));
        }
        // Both the badge image and the old-price view are hidden when the flag is off, so recycled
        // cells do not keep them.
        if (good.isTj()) {
            itemViewHolder.getImage2().setVisibility(View.VISIBLE);
            itemViewHolder.getSubtitleLeft().setVisibility(View.VISIBLE);
            itemViewHolder.getSubtitleLeft().setText("￥"+UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price())));
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // old price is drawn crossed out.
            itemViewHolder.getSubtitleLeft().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            itemViewHolder.getImage2().setVisibility(View.GONE);
            itemViewHolder.getSubtitleLeft().setVisibility(View.GONE);
        }

        Glide.with(context).load(good.getImg()).apply(imageOptions).into(itemViewHolder.getImage1());

        return contentView;
    }
}
