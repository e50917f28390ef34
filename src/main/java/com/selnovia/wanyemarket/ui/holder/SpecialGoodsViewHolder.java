/*
 * Binds a Goods list to a list view inside a section layout, and hides the section when the list
 * is empty. The "more" listener on textView1 is attached once in the constructor and opens
 * TGActivity. bindData sets a new GoodsTgAdapter and an item listener that opens GoodsDetail with
 * the tapped good.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.ui.adapter.GoodsTgAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.TGActivity;
import com.selnovia.wanyemarket.widget.MyListView;

import java.io.Serializable;

public class SpecialGoodsViewHolder extends RecyclerView.ViewHolder {

    Context context;


    LinearLayout specialLayout;
    MyListView listView;

    public SpecialGoodsViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        specialLayout= (LinearLayout) itemView.findViewById(R.id.special_layout);

        listView= (MyListView) itemView.findViewById(R.id.listView);

        // Attached once per holder in the constructor because its target does not depend on the
        // bound data.
        itemView.findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,TGActivity.class));
            }
        });
    }

    public void bindData(final Goods goods) {

       // Zero goods hides the whole section, but the adapter below is still set over the empty
       // list.
       specialLayout.setVisibility(goods.getGoods().size()==0? View.GONE:View.VISIBLE);


        listView.setAdapter(new GoodsTgAdapter(context,goods.getGoods()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes goods.getGoods() directly, and the element must be
                // Serializable or the cast throws.
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), (Serializable) goods.getGoods().get(position)));
            }
        });

    }
}
