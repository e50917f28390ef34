/*
 * Binds each Vouchers item to a recycled item_vouchers_get row on a screen where vouchers are
 * claimed. getView first picks one of three states: stock left with the user's claim count below
 * the per-user limit, stock left with the limit reached, or no stock left. Only the first state
 * gets yellow title styles and a clickable count2, which sends message what 111 carrying the
 * voucher to the handler. count2 shows a claim prompt or the claimed-of-limit string. After that,
 * the area subtitle, bold title, spending condition and validity period are filled the same way in
 * every state.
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
 * Every list element is cast to Vouchers in getView, so the list must hold only Vouchers objects.
 */
public class VoucherGetAdapter extends BaseBitmapAdapter {


    /**
     * Hands context, list and handler to BaseBitmapAdapter, whose inherited fields getView uses.
     */
    public VoucherGetAdapter(Context context, List<? extends Object> datas, Handler handler) {
        super(context, datas, handler);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the count2 click listener can capture the voucher of this position.
        final Vouchers voucher = (Vouchers)getItem(position);
        ItemViewHolder viewHolder;
        // Inflates item_vouchers_get only when no recycled row is given; the holder is kept as the
        // tag for reuse.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_vouchers_get,null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ItemViewHolder)convertView.getTag();
        }

        SpannableString styledText = null;
        // getSurplus() above 0 means stock remains. Both per-user counts are strings parsed with
        // Integer.parseInt, which throws on empty or non-numeric text. Example: limit "3" and got
        // "1" give 3 > 1, the claimable branch; got "3" gives 3 > 3 false, the grey branch.
        if(voucher.getSurplus() > 0) {
            if (Integer.parseInt(voucher.getUser_limit_sum()) > Integer.parseInt(voucher.getUser_get_sum())) {
                if (voucher.getVouchers_type() == 1) {
                    String text_price = "￥" + voucher.getLimit();
                    styledText = new SpannableString(text_price);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_small), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_big), 1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (voucher.getVouchers_type() == 2) {
                    String text_price = "";
                    if(!TextUtils.isEmpty(voucher.getLimit())) {
                        text_price = UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(voucher.getLimit()) / 10) + "折";
                    }
                    styledText = new SpannableString(text_price);
                    MyApplication.getInstance().getLogger().log("new_price -- " + text_price + "\nstyledText.length -- " + styledText.length());
                    // text_price is never null here, so length() > 0 acts like the isEmpty check
                    // elsewhere. It guards the length()-1 span bounds, which would be negative for
                    // empty text.
                    if (text_price.length() > 0) {
                        styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_big), 0, text_price.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_small), text_price.length()-1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate));
                // image2 shows the sdq drawable only for useWay 1; otherwise it is hidden so a
                // recycled row drops its old badge.
                if (voucher.getUseWay() == 1) {
                    viewHolder.getImage2().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sdq));
                    viewHolder.getImage2().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getImage2().setVisibility(View.GONE);
                }
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.getCount2().setTextColor(context.getResources().getColor(R.color.blue));
                // A fresh listener is set at every claimable bind; it logs both counts and sends
                // what 111 with the voucher as obj.
                viewHolder.getCount2().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.getInstance().getLogger().log("user_limit_sum == " + voucher.getUser_limit_sum() + "--user_get_sum == " + voucher.getUser_get_sum());
                        handler.obtainMessage(111, voucher).sendToTarget();
                    }
                });
                // A got count of 0 shows a claim prompt. Otherwise tx_has_get_vouchers is
                // formatted with the got count and the limit, e.g. "1" and "3".
                if (Integer.parseInt(voucher.getUser_get_sum()) != 0) {
                    viewHolder.getCount2().setText(context.getString(R.string.tx_has_get_vouchers, voucher.getUser_get_sum(), voucher.getUser_limit_sum()));
                } else {
                    viewHolder.getCount2().setText("立即领取");
                }
            }else{
                if (voucher.getVouchers_type() == 1) {
                    String text_price = "￥" + voucher.getLimit();
                    styledText = new SpannableString(text_price);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (voucher.getVouchers_type() == 2) {
                    String text_price = "";
                    if(!TextUtils.isEmpty(voucher.getLimit())) {
                        text_price = UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(voucher.getLimit()) / 10) + "折";
                    }
                    styledText = new SpannableString(text_price);
                    if (text_price.length() > 0) {
                        styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 0, text_price.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), text_price.length()-1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate2));
                viewHolder.getImage2().setVisibility(View.GONE);
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black_lght));
                viewHolder.getCount2().setTextColor(context.getResources().getColor(R.color.black_lght));
                // A no-op listener replaces any claim listener left from an earlier bind of this
                // view, so tapping a voucher at its limit sends nothing.
                viewHolder.getCount2().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                viewHolder.getCount2().setText("已领取");
            }
            // The bottom layout shows whenever stock remains; the no-stock branch hides it.
            viewHolder.getBottomLayout().setVisibility(View.VISIBLE);
        }else{
            // With no stock, the title is dark gray, the card uses decorate2 and image2 shows the
            // state4 stamp, whatever the user's counts are.
            if (voucher.getVouchers_type() == 1) {
                String text_price = "￥" + voucher.getLimit();
                styledText = new SpannableString(text_price);
                styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (voucher.getVouchers_type() == 2) {
                String text_price = "";
                if(!TextUtils.isEmpty(voucher.getLimit())) {
                    text_price = UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(voucher.getLimit()) / 10) + "折";
                }
                styledText = new SpannableString(text_price);
                if (text_price.length() > 0) {
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 0, text_price.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), text_price.length()-1, text_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate2));
            viewHolder.getImage2().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.state4));
            viewHolder.getImage2().setVisibility(View.VISIBLE);
            viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black_lght));
            viewHolder.getCount2().setTextColor(context.getResources().getColor(R.color.black_lght));
            viewHolder.getBottomLayout().setVisibility(View.GONE);
        }

        // The subtitle is chosen by type after the state branches, so it applies to all three
        // states.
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

        viewHolder.getTitle().getPaint().setFakeBoldText(true);
        viewHolder.getTitle().setText(styledText, TextView.BufferType.SPANNABLE);
        // Unlike the held-voucher list, type 0 names any goods before the minimum spend.
        // limit_money must parse as a float, and a value of 0 or less drops the spend from the
        // text.
        switch (voucher.getLimit_good_type()){
            case 0:
                if(Float.parseFloat(voucher.getLimit_money())>0){
                    viewHolder.getStatus().setText("购买任意商品满"+voucher.getLimit_money()+"元可用");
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


        // Start and end dates are converted from "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd" and shown
        // as a range after the period label.
        viewHolder.getPrice().setText("使用期限："+DateUtils.convertFormat(voucher.getS_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd")+"-"+DateUtils.convertFormat(voucher.getE_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));

        return convertView;
    }
}
