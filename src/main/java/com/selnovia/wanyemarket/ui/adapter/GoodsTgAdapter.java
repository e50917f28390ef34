/*
 * Fills recycled list rows from Good items: a title, a price line chosen by the item's type, a
 * progress count, a rounded image loaded with Glide and a status label. The Glide options are
 * built once in the constructor and reused by every row, while getView reuses the row view and its
 * ItemViewHolder through the view tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.GlideUtil;

import java.util.List;

public class GoodsTgAdapter extends BaseBitmapAdapter {
    /**
     * Shared by every row so that getView does not rebuild the transform on each bind.
     */
    com.bumptech.glide.request.RequestOptions requestOptions;

    public GoodsTgAdapter(Context context, List<? extends Object> datas) {
        super(context, datas);
        // Corners are rounded with a radius of 5, and the network placeholder shows until the
        // image has loaded.
        requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new GlideUtil.GlideRoundTransform(context,5))
                .placeholder(R.mipmap.network);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Good data = (Good) getItem(position);
        ItemViewHolder viewHolder = null;
        // A row is inflated only when there is no view to recycle; the holder kept in the tag
        // saves repeated view lookups on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_goods_tg_list,
                    null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.getTitle().setText(data.getName());
        // Types 0, 1 and 2 each pick a string template; 1 also adds the hb value and 2 the jf
        // value, and the filled template is parsed as HTML. For any other type the status text is
        // not set, so a recycled row keeps its earlier text.
        if (data.getType() == 1) {
            viewHolder.getStatus().setText(Html.fromHtml(context.getString(R.string.tg_price_hb, data.getOri_price(), data.getOld_price(),data.getHb()), getCacheHelper(),getScaledOptions()));
        } else if (data.getType() == 2) {
            viewHolder.getStatus().setText(Html.fromHtml(context.getString(R.string.tg_price_jf, data.getOri_price(), data.getOld_price(),data.getJf()), getCacheHelper(),getScaledOptions()));
        } else  if(data.getType() == 0){
            viewHolder.getStatus().setText(Html.fromHtml(context.getString(R.string.tg_price_xj, data.getOri_price(), data.getOld_price()), getCacheHelper(),getScaledOptions()));
        }

        viewHolder.getPrice().setText(Html.fromHtml(context.getString(R.string.tg_num, data.getTgNumNow(), data.getTgNumAll())));
        com.bumptech.glide.Glide.with(context)
                .load(data.getImg())
                .apply(requestOptions)
                .into(viewHolder.getImage1());
        // Only status 0 and 1 set the label; other values leave whatever the recycled row showed.
        switch (data.getTgStatus()) {
            case 0:
                viewHolder.getCount2().setText(R.string.tgz);
                break;
            case 1:
                viewHolder.getCount2().setText(R.string.over);
                break;
        }
        return convertView;
    }
}
