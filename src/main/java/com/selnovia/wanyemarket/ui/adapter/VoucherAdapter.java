/*
 * Binds each Vouchers item of the list to a recycled item_vouchers row, for vouchers the user
 * already holds. getView reuses the ItemViewHolder kept as the row's tag. It then fills the area
 * subtitle, a styled amount title, the spending condition, the validity period and a badge, and
 * last sets the decoration, stamp and bottom bar from getStatus(). Statuses 0 and 1 get the yellow
 * title styles and every other status gets dark gray. A click on the brand view sends message what
 * 10, carrying the voucher, to the handler passed to the constructor, so the owning screen decides
 * what to do.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.constants.UrlConstants;

import java.util.List;

import org.cj.MyApplication;
import org.cj.util.DateUtils;

/**
 * getView casts every list element to Vouchers, so the list must hold only Vouchers objects or
 * binding throws ClassCastException.
 */
public class VoucherAdapter extends BaseBitmapAdapter {


    /**
     * Passes everything straight to BaseBitmapAdapter; getView then relies on the inherited
     * context, inflater and handler fields.
     */
    public VoucherAdapter(Context context, List<? extends Object> datas, Handler handler) {
        super(context, datas, handler);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The voucher is final so the anonymous click listener below can capture it; each bind
        // captures the voucher of the position now shown.
        final Vouchers voucher = (Vouchers)getItem(position);
        ItemViewHolder viewHolder;
        // A row is inflated only when none is recycled; its holder goes into the tag so later
        // binds reuse it instead of building a new one.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_vouchers,null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ItemViewHolder)convertView.getTag();
        }

        // The type picks the subtitle; only type 2 embeds getLimit_area() in the text.
        switch (voucher.getType()){
            case 1:
                viewHolder.getSubtitle().setText("无地区使用限制");
                break;
            case 2:
                viewHolder.getSubtitle().setText("仅限"+voucher.getLimit_area()+"使用");
                break;
            case 3:
                viewHolder.getSubtitle().setText("商家");
                break;
        }
        // The title stays null if vouchers_type is neither 1 nor 2, and that null is what setText
        // receives further down.
        SpannableString styledText = null;
        // Both branches build the same title text and differ only in text appearance: yellow for
        // statuses 0 and 1, dark gray for all others.
        if(voucher.getStatus()==0||voucher.getStatus()==1){
            if (voucher.getVouchers_type() == 1) {
                // Example: limit "20" gives "￥20"; span 0–1 puts the ￥ in the small style and span
                // 1–3 puts the digits in the big style.
                String text_price = "￥" + voucher.getLimit();
                styledText = new SpannableString(text_price);
                styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_small), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_big), 1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if (voucher.getVouchers_type() == 2) {
                String text_price = "";
                if(!TextUtils.isEmpty(voucher.getLimit())) {
                    // The limit is divided by 10 before formatting: limit "85" passes 8.5 to
                    // ONE_DECIMAL_FORMAT and 折 is appended. A non-empty limit must be numeric, as
                    // Float.parseFloat throws otherwise.
                    text_price = UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(voucher.getLimit()) / 10) + "折";
                }
                styledText = new SpannableString(text_price);
                MyApplication.getInstance().getLogger().log("new_price -- " + text_price + "\nstyledText.length -- " + styledText.length());
                // With an empty limit the text is empty and no span is set, since length()-1 would
                // give a negative start. Otherwise everything but the last character gets the big
                // style and the final 折 the small one.
                if (!TextUtils.isEmpty(text_price)) {
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_big), 0, text_price.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_small), text_price.length()-1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }else{
            // Same title layout as the branch above, in dark gray, for statuses other than 0 and
            // 1.
            if (voucher.getVouchers_type() == 1) {
                String text_price = "￥" + voucher.getLimit();
                styledText = new SpannableString(text_price);
                styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if (voucher.getVouchers_type() == 2) {
                String text_price = "";
                if(!TextUtils.isEmpty(voucher.getLimit())) {
                    text_price = UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(voucher.getLimit()) / 10) + "折";
                }
                styledText = new SpannableString(text_price);
                if (!TextUtils.isEmpty(text_price)) {
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 0, text_price.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), text_price.length()-1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Fake bold is switched on at every bind and never off, so every title draws bold,
        // including on recycled rows.
        viewHolder.getTitle().getPaint().setFakeBoldText(true);
        viewHolder.getTitle().setText(styledText, TextView.BufferType.SPANNABLE);
        // limit_money must parse as a float. A value above 0 puts the minimum spend into the text,
        // and 0 or less drops it. Types 1 and 2 produce identical text naming getLimit_goods().
        switch (voucher.getLimit_good_type()){
            case 0:
                if(Float.parseFloat(voucher.getLimit_money())>0){
                    viewHolder.getStatus().setText("满"+voucher.getLimit_money()+"元可用");
                }else{
                    viewHolder.getStatus().setText("购买任意商品都可使用");
                }
                break;
            case 1:
                if(Float.parseFloat(voucher.getLimit_money())>0){
                    viewHolder.getStatus().setText("购买"+voucher.getLimit_goods()+"满"+voucher.getLimit_money()+"元可用");
                }else{
                    viewHolder.getStatus().setText("购买"+voucher.getLimit_goods()+"可用");
                }
                break;
            case 2:
                if(Float.parseFloat(voucher.getLimit_money())>0){
                    viewHolder.getStatus().setText("购买"+voucher.getLimit_goods()+"满"+voucher.getLimit_money()+"元可用");
                }else{
                    viewHolder.getStatus().setText("购买"+voucher.getLimit_goods()+"可用");
                }
                break;
        }


        // Both dates are reformatted from "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd" and joined with a
        // hyphen after the period label.
        viewHolder.getPrice().setText("使用期限："+DateUtils.convertFormat(voucher.getS_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd")+"-"+DateUtils.convertFormat(voucher.getE_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));

        // image3 shows the sdq drawable only when useWay is 1 and status is 0, 1 or 2; every other
        // case hides it, so a recycled row drops an earlier badge.
        if(voucher.getUseWay() == 1) {
            if (voucher.getStatus() == 0 || voucher.getStatus() == 1 || voucher.getStatus() == 2) {
                viewHolder.getImage3().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sdq));
                viewHolder.getImage3().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getImage3().setVisibility(View.GONE);
            }
        }else{
            viewHolder.getImage3().setVisibility(View.GONE);
        }

        // A new listener replaces the old one at each bind, so a click always reports the voucher
        // now shown, as message what 10 with the voucher as obj.
        viewHolder.getBrand().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handler.obtainMessage(10, voucher).sendToTarget();
            }
        });

        // Card decoration, stamp and bottom bar depend on the voucher status
        viewHolder.getTime().setVisibility(View.VISIBLE);
        // Time and count2 are reset to visible first because only status 3 hides them; without
        // this reset, a row recycled from a status-3 item would keep them hidden.
        viewHolder.getCount2().setVisibility(View.VISIBLE);
        // Statuses 0 and 1 use decorate, a black subtitle and a visible brand, with 1 adding the
        // state3 stamp. Statuses 2 and 3 use decorate2, a stamp and a light subtitle, hide the
        // brand and show a message in total. Statuses 4 and 5 use decorate2 without a stamp and
        // hide the whole bottom layout.
        switch (voucher.getStatus()){
            case 0:
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate));
                viewHolder.getImage2().setVisibility(View.GONE);
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.getBottomLayout().setVisibility(View.VISIBLE);
                viewHolder.getBrand().setVisibility(View.VISIBLE);
                viewHolder.getTotal().setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate));
                viewHolder.getImage2().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.state3));
                viewHolder.getImage2().setVisibility(View.VISIBLE);
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.getBottomLayout().setVisibility(View.VISIBLE);
                viewHolder.getBrand().setVisibility(View.VISIBLE);
                viewHolder.getTotal().setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate2));
                viewHolder.getImage2().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.state2));
                viewHolder.getImage2().setVisibility(View.VISIBLE);
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black_lght));
                viewHolder.getBottomLayout().setVisibility(View.VISIBLE);
                viewHolder.getBrand().setVisibility(View.GONE);
                viewHolder.getTotal().setText("代金券还未到使用日期");
                viewHolder.getTotal().setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate2));
                viewHolder.getImage2().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.state1));
                viewHolder.getImage2().setVisibility(View.VISIBLE);
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black_lght));
                viewHolder.getBottomLayout().setVisibility(View.VISIBLE);
                viewHolder.getBrand().setVisibility(View.GONE);
                viewHolder.getTime().setVisibility(View.GONE);
                viewHolder.getCount2().setVisibility(View.GONE);
                viewHolder.getTotal().setText("该代金券已用于未完成付款的订单");
                viewHolder.getTotal().setVisibility(View.VISIBLE);
                break;
            case 4:
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate2));
                viewHolder.getImage2().setVisibility(View.GONE);
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black_lght));
                viewHolder.getBottomLayout().setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate2));
                viewHolder.getImage2().setVisibility(View.GONE);
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black_lght));
                viewHolder.getBottomLayout().setVisibility(View.GONE);
                break;
        }
        return convertView;
    }
}
