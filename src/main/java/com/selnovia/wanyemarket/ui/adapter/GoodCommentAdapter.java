/*
 * Lists goods in item_good_comment rows, showing the import location as the title, the name as the
 * subtitle and the image loaded through Glide. When a good's isComment value is "1" the decrease
 * button is hidden and the status view is shown. For any other value the status view is hidden,
 * and the button posts message 13 with the Good as obj to the Handler given at construction.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

public class GoodCommentAdapter extends BaseBitmapAdapter {
    /**
     * Receives message 13 from the rows whose button is active.
     */
    Handler handler5;

    public GoodCommentAdapter(Context context, List<? extends Object> objects, Handler handler) {
        super(context, objects);

        handler5=handler;
    }

    @Override
    public View getView(final int i, View contentView, ViewGroup viewGroup) {
        // Final so the click listener below captures this row's Good.
        final Good good=(Good)getItem(i);
        ItemViewHolder itemViewHolder;
        if (contentView==null){
            contentView=inflater.inflate(R.layout.item_good_comment,null);
            itemViewHolder=new ItemViewHolder(contentView);
            contentView.setTag(itemViewHolder);
        }else{
            itemViewHolder=(ItemViewHolder) contentView.getTag();
        }
        ImageView imageView=itemViewHolder.getImage1();
        TextView textView=itemViewHolder.getTitle();
        TextView textView2=itemViewHolder.getSubtitle();
        textView.setText(good.getImportLoc());
        textView2.setText(good.getName());
        Glide.with(context).load(good.getImg()).into(imageView);
        // Only the exact string "1" takes this branch; any other value leaves the button active.
        if (good.getIsComment().equals("1")){
            itemViewHolder.getDecreaseButton().setVisibility(View.GONE);
            itemViewHolder.getStatus().setVisibility(View.VISIBLE);
        }else {
            // The listener is set again on every bind, so a recycled row posts the Good it
            // currently shows.
            itemViewHolder.getDecreaseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler5.obtainMessage(13,good).sendToTarget();
                }
            });
            itemViewHolder.getStatus().setVisibility(View.GONE);
        }
        return contentView;
    }
}
