/*
 * Renders vouchers in selectable rows: an area line, a styled amount or discount, a usage
 * condition, a validity period, an optional badge and a checkbox. The amount styling depends on
 * whether the voucher can be used and on its kind, a fixed amount or a discount. The row view and
 * its holder are reused through the view tag, and the bitmap Handler is passed on to the base
 * adapter.
 */
package com.selnovia.wanyemarket.ui.adapter;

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

public class VouchersAdapter2 extends BaseBitmapAdapter {

    public VouchersAdapter2(Context context, List<? extends Object> datas, Handler bitmapHandler) {
        super(context, datas, bitmapHandler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vouchers data = (Vouchers) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_vouchers_sel,
                    null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Types 1 to 3 set the area line; any other type leaves the text from a recycled row.
        switch (data.getType()) {
            case 1:
                viewHolder.getSubtitle().setText("无地区使用限制");
                break;
            case 2:
                viewHolder.getSubtitle().setText("仅限" + data.getLimit_area() + "使用");
                break;
            case 3:
                viewHolder.getSubtitle().setText("商家");
                break;
        }

        // Stays null unless the status is 0 or 1 and the voucher kind is 1 or 2; the title is then
        // set to null, which TextView shows as empty.
        SpannableString styledText = null;
        if(data.getStatus()==0||data.getStatus()==1) {
            // A usable voucher gets the decorate background with yellow styles; an unusable one
            // gets decorate2 with dark gray styles. The two branches are otherwise the same.
            if (data.isUseAble()) {
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate));
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black_light));
                if (data.getVouchers_type() == 1) {
                    // Fixed amount: for a limit of "20" the text is "￥20", and the span covering 0
                    // to 1 makes the sign small while the one covering 1 to 3 makes the digits
                    // big.
                    String amount = "￥" + data.getLimit();
                    styledText = new SpannableString(amount);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_small), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_big), 1, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (data.getVouchers_type() == 2) {
                    String new_price = "";
                    if (!TextUtils.isEmpty(data.getLimit())) {
                        // Discount: a limit of "85" parses to 85, is divided by 10 to give 8.5,
                        // goes through ONE_DECIMAL_FORMAT and gets 折 appended. A non-numeric limit
                        // throws in parseFloat.
                        new_price = UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(data.getLimit()) / 10) + "折";
                    }
                    styledText = new SpannableString(new_price);
                    MyApplication.getInstance().getLogger().debug("new_price -- " + new_price + "\nstyledText.length -- " + styledText.length());
                    // This guard is needed because an empty limit leaves the text empty, and then
                    // length minus 1 would be -1, an invalid span start.
                    if (new_price.length() > 0) {
                        // Every character before the final 折 uses the big style, and the 折 itself
                        // uses the small style.
                        styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_big), 0, new_price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_yellow_small), new_price.length() - 1, new_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.decorate2));
                viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black_lght));
                if (data.getVouchers_type() == 1) {
                    String amount = "￥" + data.getLimit();
                    styledText = new SpannableString(amount);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 1, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (data.getVouchers_type() == 2) {
                    String new_price = "";
                    if (!TextUtils.isEmpty(data.getLimit())) {
                        new_price = UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(data.getLimit()) / 10) + "折";
                    }
                    styledText = new SpannableString(new_price);
                    MyApplication.getInstance().getLogger().debug("new_price -- " + new_price + "\nstyledText.length -- " + styledText.length());

                    if (new_price.length() > 0) {
                        styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_big), 0, new_price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_dark_gray_small), new_price.length() - 1, new_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        // Fake bold is set on the paint, so the title looks bold whatever typeface the style spans
        // apply.
        viewHolder.getTitle().getPaint().setFakeBoldText(true);
        viewHolder.getTitle().setText(styledText, TextView.BufferType.SPANNABLE);


        // Kind 0 applies to any goods; kinds 1 and 2 build the same text naming limit_goods. A
        // threshold above zero adds the minimum spend, and a non-numeric or null limit_money
        // throws in parseFloat.
        switch (data.getLimit_good_type()) {
            case 0:
                if (Float.parseFloat(data.getLimit_money()) > 0f)
                    viewHolder.getStatus().setText("满" + data.getLimit_money() + "元可用");
                else
                    viewHolder.getStatus().setText("购买任意商品都可使用");
                break;
            case 1:
                if (Float.parseFloat(data.getLimit_money()) > 0f)
                    viewHolder.getStatus().setText("购买" + data.getLimit_goods() + "满" + data.getLimit_money() + "元可用");
                else
                    viewHolder.getStatus().setText("购买" + data.getLimit_goods() + "可用");
                break;
            case 2:
                if (Float.parseFloat(data.getLimit_money()) > 0f)
                    viewHolder.getStatus().setText("购买" + data.getLimit_goods() + "满" + data.getLimit_money() + "元可用");
                else
                    viewHolder.getStatus().setText("购买" + data.getLimit_goods() + "可用");
                break;
        }

        // Both dates are converted from the "yyyy-MM-dd HH:mm:ss" form to "yyyy.MM.dd" and joined
        // with "-" after the label.
        viewHolder.getPrice().setText("使用期限：" + DateUtils.convertFormat(data.getS_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd") + "-" +
                DateUtils.convertFormat(data.getE_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));
        // Only useWay 1 shows the badge; every other value hides it, so a recycled row cannot keep
        // it.
        if (data.getUseWay() == 1) {
            viewHolder.getImage3().setVisibility(View.VISIBLE);
            viewHolder.getImage3().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sdq));
        } else {
            viewHolder.getImage3().setVisibility(View.GONE);
        }

        // The checkbox is set from the item on every bind, so a recycled row shows this voucher's
        // selection and not the previous one's.
        viewHolder.getCheckBox().setChecked(data.isCheck());
        return convertView;
    }
}
