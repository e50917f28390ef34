/*
 * Shows one row per BuyPara option group: its name and a tag cloud of values with the stored
 * position selected. Choosing a different tag updates the BuyPara and reports it to the handler
 * given at construction.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.BuyPara;
import com.selnovia.wanyemarket.widget.TagCloudView;

import java.util.List;

public class GoodParaAdapter extends BaseBitmapAdapter {
    Handler handler4;

    public GoodParaAdapter(Context context, List<? extends Object> items, Handler handler4) {
        super(context, items);
        this.handler4 = handler4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final BuyPara para = (BuyPara) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_para, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.getTitle().setText(para.getName());

        holder.getTagCloud().setTags(para.getValues());
        holder.getTagCloud().selectTag(para.getPosition(), para.getValues());
        // The anonymous listener needs a final reference, and holder itself is reassigned above.
        final ItemViewHolder holder2 = holder;
        holder.getTagCloud().setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int p) {
                // Re-tapping the selected tag is ignored. Message 17 is therefore sent only on a
                // real change, carrying the updated BuyPara as its object.
                if(para.getPosition()!=p){
                    para.setPosition(p);
                    holder2.getTagCloud().selectTag(p, para.getValues());
                    handler4.obtainMessage(17, para).sendToTarget();
                }

            }
        });
        return convertView;
    }
}
