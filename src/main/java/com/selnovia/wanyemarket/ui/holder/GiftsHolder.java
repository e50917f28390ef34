/*
 * Shows a list of gifts in a MyListView and opens GiftDetailActivity for the tapped gift.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.GiftsObj;
import com.selnovia.wanyemarket.ui.adapter.HomeActiveAdapter;
import com.selnovia.wanyemarket.ui.home.GiftDetailActivity;
import com.selnovia.wanyemarket.widget.MyListView;

public class GiftsHolder extends RecyclerView.ViewHolder {

    Context context;
    HomeActiveAdapter adapter;
    MyListView listView;

    public GiftsHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        listView = (MyListView) itemView.findViewById(R.id.listView);

    }

    /**
     * Each bind makes a new HomeActiveAdapter over giftsObj.getGiftses() and re-registers the item
     * listener, so a recycled row drops its previous data.
     */
    public void bindGifts(final GiftsObj giftsObj) {
        adapter = new HomeActiveAdapter(context, giftsObj.getGiftses());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the same list the adapter was built from; the gift's id
                // goes out as libao_id and its name as name.
                context.startActivity(new Intent(context, GiftDetailActivity.class).putExtra("libao_id", giftsObj.getGiftses().get(position).getId()).putExtra("name", giftsObj.getGiftses().get(position).getName()));

            }
        });

    }
}
