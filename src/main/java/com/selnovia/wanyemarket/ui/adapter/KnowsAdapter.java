/*
 * RecyclerView list of Knows entries built on BaseRecyclerAdapter, which asks getLayoutId for each
 * position's layout and calls bindItem with the row's holder and data item. Each row shows an
 * image with rounded corners, a name and a date. A tap opens IBrowser1 with a detail page URL
 * built from the session values in AppConfig and the entry's id.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Knows;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.utils.GlideUtil;

import java.util.List;

public class KnowsAdapter extends BaseRecyclerAdapter<Knows> {
    /**
     * A rounded transform with radius 3, built once and applied to every row's image.
     */
    RequestOptions imageOptions;

    public KnowsAdapter(Context context, List<Knows> data) {
        super(context, data);

        imageOptions = new RequestOptions()
                .transform(new GlideUtil.GlideRoundTransform(context, 3));
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, Knows knows) {
        Glide.with(context).load(knows.getImg()).apply(imageOptions)
                .into((ImageView) viewHolder.findView(R.id.iv_know));
        ((TextView) viewHolder.findView(R.id.tv_name)).setText(knows.getName());
        ((TextView) viewHolder.findView(R.id.tv_time)).setText(knows.getDate());

    }

    @Override
    public int getLayoutId(int position) {
        // Every position uses the same layout, so all rows share one view type.
        return R.layout.item_know;
    }

    @Override
    protected void onItemClick(int position) {
        // The sid and c_s values are read from AppConfig at click time. For an entry with id 42
        // the URL ends in "&id=42". The position must lie within data, or data.get throws
        // IndexOutOfBoundsException.
        context.startActivity(new Intent(context, IBrowser1.class).putExtra("TITLE","详情").putExtra("URL","yh_fw_knows_1_0.html?"+
                "sid="+ AppConfig.getInstance().getSid()+"&c_s="+ AppConfig.getInstance().getCs()+"&id="+data.get(position).getId()));
    }
}
