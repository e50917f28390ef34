/*
 * Builds goods rows for a browsing-record list. The price line follows the same isTj and type
 * templates used in GoodsAdapter, but here the isTj marker is image2. Each row also has a checkbox
 * that is visible only in edit mode. The checked state is stored on the Good itself through
 * setCheck, so it survives row recycling and the caller can read the selection back from the list.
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

public class RecordsAdapter extends BaseBitmapAdapter {

    Handler handler;
    /**
     * Starts false, so checkboxes are hidden until setEditMode(true) redraws the list.
     */
    boolean editMode = false;

    public RecordsAdapter(Context context, List<?> objects) {
        super(context, objects);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The list must hold Good objects, or this cast throws.
        final Good good = (Good) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_records, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.getSubtitle().setText(good.getName());
        holder.getStatus().setText(good.getXsm());

        // isTj shows image2 and uses the three-value templates with HtmlTagHandler; otherwise
        // image2 is hidden and the shorter templates are used.
        if (good.isTj()) {
            holder.getImage2().setVisibility(View.VISIBLE);
            if (good.getType() == 1) {
                // Each price string goes through Float.parseFloat, which throws on null or
                // non-numeric text, and is then formatted with MONEY_FORMAT.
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
            holder.getImage2().setVisibility(View.GONE);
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
        Glide.with(context).load(good.getImg())
                .apply(new RequestOptions().transform(new GlideRoundTransform(context, 5)).placeholder(R.mipmap.network)).into(holder.getImage1());
        // The listener is replaced on every bind so it flips the flag of this row's current Good.
        // An OnClickListener runs only on a user click, so the setChecked call below does not flip
        // the flag again.
        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                good.setCheck(!good.isCheck());
            }
        });
        // Restores the box from the model, which matters when a recycled view last showed a
        // different item.
        holder.getCheckBox().setChecked(good.isCheck());
        // Hiding the checkboxes outside edit mode does not clear the check flags already stored on
        // the items.
        if (editMode) {
            holder.getCheckBox().setVisibility(View.VISIBLE);
        } else {
            holder.getCheckBox().setVisibility(View.GONE);
        }


        return convertView;
    }
}
