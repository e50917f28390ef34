/*
 * Header row holder whose "more" text view is found by id and hidden as soon as the holder is
 * built; setMoreClick attaches a listener that opens ChosenGoods from the item view's context.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.home.ChosenGoods;

public class ChosenHeaderViewHolder extends RecyclerView.ViewHolder{

    Context context;


    TextView moreText;


    public ChosenHeaderViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();


        moreText=(TextView) itemView.findViewById(R.id.textView2);
        // Hidden at construction; setMoreClick only attaches a listener and does not change this
        // visibility.
        moreText.setVisibility(View.GONE);

    }

    public void setMoreClick(){
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ChosenGoods.class));
            }
        });
    }
}
