/*
 * Binds a Goods object to a row that holds a grid of goods and a "more" text view. bindData builds
 * a GoodsGridAdapter over goods.getGoods() and attaches two listeners. Tapping a grid cell opens
 * GoodsDetail with that cell's good as a Serializable extra keyed by the Good class name. The
 * "more" text opens SpecialGoods. The adapter and the click listener read the same list, so a tap
 * at position n maps to element n.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.ui.adapter.GoodsGridAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.SpecialGoods;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.io.Serializable;

public class GoodsGridViewHolder extends RecyclerView.ViewHolder {



    Context context;


    TextView moreText;
    MyGridView gridView;

    GoodsGridAdapter adapter ;

    public GoodsGridViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();


        gridView= (MyGridView) itemView.findViewById(R.id.gridView4);
        moreText= (TextView) itemView.findViewById(R.id.textView1);
    }

    public void bindData(final Goods goods) {

        // A new adapter is built on every bind, so a recycled holder shows the Goods it was last
        // bound to.
        adapter=new GoodsGridAdapter(context,goods.getGoods());

      gridView.setAdapter(adapter);

       gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The position indexes goods.getGoods() directly because the grid has no header
               // row. The cast throws ClassCastException if the element is not Serializable.
               context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), (Serializable) goods.getGoods().get(position)));
           }
       });

        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,SpecialGoods.class));
            }
        });

        // Keeps the nested grid from taking focus inside the RecyclerView row.
        gridView.setFocusable(false);
    }
}
