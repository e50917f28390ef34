/*
 * Grid for up to three picked image URLs plus one extra "add" cell while fewer than three are
 * present. Image cells load their URL with Glide and show button1, which posts message 2 with the
 * cell's position. The extra cell shows only button2, which posts message 1 with no obj. setImages
 * swaps the whole list and redraws, and getCount derives the cell count from it.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;

import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;

public class ImageGridAdapter extends BaseAdapter{
    List<String> images=new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    Handler handler;

    public ImageGridAdapter(List<String> images, Context context,Handler handler) {
        this.images = images;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler=handler;
    }

    @Override
    public int getCount() {
        // One extra cell is added while there are fewer than three images. For example, 0 images
        // gives 1 cell (the add cell only), 2 give 3, and 3 give 3 with no add cell.
        return images.size()< 3 ? images.size()+1:images.size();
    }

    @Override
    public Object getItem(int position) {
        // The grid's content comes only from images, so getItem and getItemId return fixed values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        // The list is replaced by reference, not copied; notifyDataSetChanged makes getCount and
        // getView read the new list.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_img,null);
            holder.imageView=(ImageView) convertView.findViewById(R.id.imageView);
            holder.button1=(Button) convertView.findViewById(R.id.button_1);
            holder.button2=(Button) convertView.findViewById(R.id.button_2);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        MyApplication.getInstance().getLogger().log("img.size() == "+images.size());
        // This position is one past the last image, which exists only while getCount adds the
        // extra cell.
        if (position==images.size()){
            holder.button2.setVisibility(images.size()==3?View.GONE:View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.button1.setVisibility(View.GONE);
        }else {
            Glide.with(context).load(images.get(position)).into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.button1.setVisibility(View.VISIBLE);
            holder.button2.setVisibility(View.GONE);
        }
        // The listeners are set again on every bind, so a recycled cell posts its current
        // position, boxed as an Integer in the message obj.
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.obtainMessage(2,position).sendToTarget();
            }
        });
        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.obtainMessage(1).sendToTarget();
            }
        });
        return convertView;
    }
    /**
     * Holds the three child views found once when a cell is inflated, so recycled cells skip
     * findViewById.
     */
    public class ViewHolder{
        ImageView imageView;
        Button button1,button2;
    }
}
