/*
 * Binds a Goods block into a row. The row shows a list of goods whose adapter receives a Handler,
 * a "more" link that opens ChosenGoods, and a no-more label whose visibility the caller decides.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.home.ChosenGoods;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.MyListView;

import java.io.Serializable;

public class ChosenGoodsHolder extends RecyclerView.ViewHolder {

    MyListView listView;
    TextView moreView, noMoreView;

    GoodsListAdapter adapter;
    Context context;

    public ChosenGoodsHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        listView = (MyListView) itemView.findViewById(R.id.listView1);
        moreView = (TextView) itemView.findViewById(R.id.textView2);
        noMoreView = (TextView) itemView.findViewById(R.id.textView_No_More);
    }

    /**
     * Every call replaces the adapter and both listeners, and noMore alone decides whether the
     * end-of-list label shows.
     */
    public void bindGoods(final Goods goods, Handler handler, boolean noMore) {
        adapter = new GoodsListAdapter(context, goods.getGoods(), handler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry comes from the same list the adapter shows and travels as a
                // Serializable extra keyed by Good's class name.
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), (Serializable) goods.getGoods().get(position)));
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chosen-goods screen with no extras.
                context.startActivity(new Intent(context, ChosenGoods.class));
            }
        });

        noMoreView.setVisibility(noMore ? View.VISIBLE : View.GONE);
    }
}
