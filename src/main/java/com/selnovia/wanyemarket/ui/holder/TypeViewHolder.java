/*
 * Binds a TypeObj's type list to a grid. Tapping a cell opens FilterSearch with the tapped Type,
 * its position and a fixed type flag. The adapter and the click handler both read
 * typeObj.getTypes(), so grid position n matches element n.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter2;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.io.Serializable;

public class TypeViewHolder extends RecyclerView.ViewHolder {

    Context context;

    MyGridView gridView;

    TypeAdapter2 adapter ;

    public TypeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        gridView=(MyGridView) itemView.findViewById(R.id.gridView1);
    }

    public void bindData(final TypeObj typeObj){


        // A new adapter on each bind replaces whatever the recycled holder showed before.
        adapter=new TypeAdapter2(context,typeObj.getTypes());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Extras are the Type under its simple class name, "index" as the grid position
                // (for example 2 for the third cell), and "type" as the String "1", not an int.
                context.startActivity(new Intent(context, FilterSearch.class).putExtra(Type.class.getSimpleName(), (Serializable) typeObj.getTypes().get(position)).putExtra("index", position)
                        .putExtra("type", "1"));
            }
        });


    }
}
