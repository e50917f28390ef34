/*
 * Builds order-confirmation rows for Good items: name, quantity, spec, image, a remark field and
 * an HTML price line chosen by the good's type and tj flag. When the adapter is hosted by
 * OrderConfirm, typing in the remark field writes straight into the Good. getGoods hands the same
 * list back, so the caller reads the remarks from the goods it receives.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmAdapter extends BaseBitmapAdapter {

    public OrderConfirmAdapter(Context context, List<? extends Object> items) {
        super(context, items);
    }

    public ArrayList<Good> getGoods() {
        // Casts the list given to the constructor, which must be an ArrayList of Good or this
        // throws ClassCastException.
        return (ArrayList<Good>) items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Good good = (Good) getItem(position);
        // A fresh row is inflated on every call and convertView is ignored, so each EditText gets
        // exactly one TextWatcher. Reused rows would stack watchers that keep writing into earlier
        // goods.
        View view = inflater.inflate(R.layout.item_good_orderconfirm, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        view.setTag(holder);
        holder.getTitle().setText(good.getName());
        holder.getPrice().setText("x" + good.getBuy_sum());
        // Without a stored spec string, the para values are joined by two spaces. For example,
        // values Red and L give 规格：Red  L, and a good with no paras gives just 规格：.
        if (!TextUtils.isEmpty(good.getGuige_cs())) {
            holder.getCount2().setText("规格："+good.getGuige_cs());
        } else {
            String gg = "";
            for (int i = 0; i < good.getParas().size(); i++) {
                if (i == 0) {
                    gg = gg + good.getParas().get(i).getValue();
                } else {
                    gg = gg + "  " + good.getParas().get(i).getValue();
                }
            }
            holder.getCount2().setText("规格：" + gg);
        }
        Glide.with(context).load(good.getImg()).apply(new com.bumptech.glide.request.RequestOptions().transform(new RoundedCornersTransform(context, 5))).into(holder.getImage1());

        // An empty stored remark shows a hint: bz_tishi when set, otherwise the NEED_BZ string. A
        // stored remark is put back as text, so it survives the row being rebuilt.
        holder.getRemarkView().setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(good.getOrderRemark())) {
            if (TextUtils.isEmpty(good.getBz_tishi())) {
                ((EditText) holder.getItemView().findViewById(R.id.editText1)).setHint(R.string.NEED_BZ);
            } else {
                ((EditText) holder.getItemView().findViewById(R.id.editText1)).setHint(good.getBz_tishi());
            }
        } else {
            ((EditText) holder.getItemView().findViewById(R.id.editText1)).setText(good.getOrderRemark());
        }
        // Only on the OrderConfirm screen are edits copied into the good, keystroke by keystroke,
        // through onTextChanged.
        if (context instanceof OrderConfirm) {
            ((EditText) holder.getItemView().findViewById(R.id.editText1)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    good.setOrderRemark(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // Type 1 formats hb, type 2 formats jf, and type 0 formats only the original price; each
        // value passed to parseFloat must be numeric text. Goods with tj set also show image2 and
        // pass old_price. Other types leave the subtitle as inflated.
        if (good.isTj()) {
            holder.getImage2().setVisibility(View.VISIBLE);
            if(good.getType() == 1 ){
                // Html.fromHtml's three-argument form takes the image getter from getCacheHelper
                // and the tag handler from getOptions.
                holder.getSubtitle().setText(Html.fromHtml(context.getString(R.string.use_hb_n1,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb())),good.getOld_price()), getCacheHelper(), getOptions()));
            }else if(good.getType() == 2){
                holder.getSubtitle().setText(Html.fromHtml(context.getString(R.string.use_jf_n1,
                      UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf())), good.getOld_price()), getCacheHelper(), getOptions()));
            }else if(good.getType() == 0 ){
                holder.getSubtitle().setText(Html.fromHtml(context.getString( R.string.use_xj_1,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), good.getOld_price()), getCacheHelper(), getOptions()));
            }

        } else {
            holder.getImage2().setVisibility(View.GONE);
            if(good.getType() == 1 ){
                // The non-tj hb and jf lines pass no tag handler, while the non-tj type 0 line
                // still passes getOptions.
                holder.getSubtitle().setText(Html.fromHtml(context.getString(R.string.use_hb_n_2,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb()))), getCacheHelper(), null));
            }else if(good.getType() == 2){
                holder.getSubtitle().setText(Html.fromHtml(context.getString(R.string.use_jf_n_2,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf()))), getCacheHelper(), null));
            }else if(good.getType() == 0 ){
                holder.getSubtitle().setText(Html.fromHtml(context.getString( R.string.use_xj,
                        UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())) ), getCacheHelper(), getOptions()));
            }
        }
        return view;
    }

}
