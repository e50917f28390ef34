/*
 * Shows coupon images, each sized from the screen width and loaded by Glide with a rounded-corner
 * transform and a placeholder. The size is computed once in the constructor and applied again
 * every time getView binds a row, including recycled ones.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CardCopons;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil;

import java.util.List;

/**
 * 优惠券
 */
public class CardCouponsAdapter extends BaseBitmapAdapter {

    int itemWidth, itemHeight;
    public CardCouponsAdapter(Context context, List<? extends Object> data) {
        super(context, data);
        // Width is half and height a fifth of the screen width less 3dp, with integer division
        // truncating. For example, on a 1080px screen where 3dp comes to 9px, width is 1071/2 =
        // 535 and height is 1071/5 = 214.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 3)) / 2;
        itemHeight = (AppConfig.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 3)) / 5;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // Items must be CardCopons objects.
        CardCopons order = (CardCopons) getItem(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_home_cardcoupons, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The params are rewritten on every bind, so a recycled row always gets the current size.
        ViewGroup.LayoutParams params=viewHolder.getImage1().getLayoutParams();
        params.width= itemWidth;
        params.height = itemHeight;
        viewHolder.getImage1().setLayoutParams(params);
        // into() on a reused ImageView cancels that view's earlier Glide request, so a recycled
        // row does not show a stale coupon. The placeholder shows until the image arrives.
        Glide.with(context).load(order.getImg()).apply(new RequestOptions().transform(new GlideUtil.GlideRoundTransform(context, 5)).placeholder(R.mipmap.activity_network)).into(viewHolder.getImage1());

        return convertView;
    }

}
