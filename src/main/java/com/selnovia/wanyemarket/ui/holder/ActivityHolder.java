/*
 * Binds an ActivityObj into a row holding a MyListView: each bind builds a fresh GiftsAdapter over
 * the object's activity list and makes item taps open ActivityGoods for the tapped entry.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.ui.adapter.GiftsAdapter;
import com.selnovia.wanyemarket.ui.home.ActivityGoods;
import com.selnovia.wanyemarket.widget.MyListView;

public class ActivityHolder extends RecyclerView.ViewHolder {

    MyListView listView;
    GiftsAdapter adapter;
    Context context;

    public ActivityHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        listView = (MyListView) itemView.findViewById(R.id.listView);
    }

    /**
     * The adapter and item listener are replaced on every call, so a recycled row shows only the
     * latest object's list.
     */
    public void bindActivities(final ActivityObj activityObj) {
        adapter = new GiftsAdapter(context, activityObj.getActivities());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same getActivities() list the adapter was built on, so
                // the tapped entry's name and id go out as the name and huodong_id extras.
                context.startActivity(new Intent(context, ActivityGoods.class).putExtra("name", activityObj.getActivities().get(position).getName()).putExtra("huodong_id", activityObj.getActivities().get(position).getId()));
            }
        });

    }

}
