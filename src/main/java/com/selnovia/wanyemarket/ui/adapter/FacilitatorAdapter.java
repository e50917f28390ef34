/*
 * Binds Facilitator records into RecyclerView rows of item_facilitator, showing an image, two
 * badges, text fields, the distance from a reference location and a favourite toggle label. Clicks
 * on the row and on its sub-views are forwarded to an optional FacilitatorListener. Callers change
 * rows through toggleCollect, removeItem and setLocation; each one mutates the shared data list or
 * the location, then redraws with notifyDataSetChanged.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;

import java.util.List;

/**
 * Description 联盟商列表
 */

public class FacilitatorAdapter extends BaseRecyclerAdapter<Facilitator> {
    /**
     * Reference point for the distance column; while it is null every row shows 0km.
     */
    LatLng location;
    FacilitatorListener listener;
    com.bumptech.glide.request.RequestOptions glideOptions;
    public FacilitatorAdapter(Context context, List<Facilitator> dataList, LatLng
                              location) {
        super(context, dataList);
        this.location = location;
        // Built once and shared by every bind: it shows the default avatar while loading, applies
        // a rounded-corner transform of radius 3, then center-crops.
        glideOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.personal_icon_default_avatar).transform(new RoundedCornersTransform(context, 3)).centerCrop();
    }

    public void setLocation(LatLng location){
        this.location=location;
        // Rebinds all rows so their distances are recomputed against the new point.
        notifyDataSetChanged();
    }

    public void setListener(FacilitatorListener listener) {
        this.listener = listener;
    }

    /**
     * The logo field serves as the favourite flag: "1" becomes "2" and any other value becomes
     * "1". For example, "2" flips to "1", and the label then reads 取消收藏. A null logo throws.
     */
    public void toggleCollect(int position) {
        final Facilitator facilitator = data.get(position);
        data.get(position).setLogo(facilitator.getLogo().equals("1") ? "2" : "1");
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removes by adapter position, so callers must pass a position that is valid in the
        // current list.
        data.remove(position);
        notifyDataSetChanged();
    }


    @Override
    protected void bindItem(BaseRecyclerAdapter<Facilitator>.ViewHolder holder, final Facilitator facilitator) {
        // The remark string is used as the image source for imageView1.
        Glide.with(context).load(facilitator.getRemark()).apply(glideOptions).into((ImageView) holder.findView(R.id.imageView1));
        // Each badge shows only when street or postCode equals "3"; INVISIBLE keeps the badge's
        // space in the layout.
        holder.findView(R.id.textView1).setVisibility(facilitator.getStreet().equals("3") ?
                View.VISIBLE : View.INVISIBLE);
        holder.findView(R.id.textView2).setVisibility(facilitator.getPostCode().equals("3") ? View.VISIBLE : View
                .INVISIBLE);
        ((TextView) holder.findView(R.id.textView3)).setText(facilitator.getSellerCode());
        ((TextView) holder.findView(R.id.textView4)).setText(facilitator.getLicenseNo());
        // Both coordinates are parsed on every bind, even when location is null, so they must be
        // numeric strings or parseDouble throws.
        LatLng latLng1 = new LatLng(Double.parseDouble(facilitator.getAddress().getLatitude()), Double.parseDouble(facilitator.getAddress().getLongitude()));
        if (location != null) {
            // calculateLineDistance returns metres, and dividing by 1000 gives kilometres. For
            // example, 2350 m is formatted from 2.35 and suffixed with "km".
            float distance = AMapUtils.calculateLineDistance(location, latLng1);
            MyApplication.getInstance().getLogger().log("latLng -- "+location.longitude+","+location.latitude+"\nlatLng1 -- "+latLng1.longitude+","+latLng1.latitude);
            ((TextView) holder.findView(R.id.textView5)).setText(UrlConstants.MONEY_FORMAT.format(distance / 1000) +
                    "km");
        }else{
            ((TextView) holder.findView(R.id.textView5)).setText("0km");
        }
        ((TextView) holder.findView(R.id.textView6)).setText("等级：" + facilitator.getContactName());
        ((TextView) holder.findView(R.id.textView8)).setText("完成订单：" + facilitator.getContactTel());
        ((TextView) holder.findView(R.id.textView10)).setText("擅长：" + facilitator.getCity());
        ((TextView) holder.findView(R.id.textView12)).setText("地址：" + facilitator.getAddress().getDetail());
        ((TextView) holder.findView(R.id.textView7)).setText(facilitator.getLogo().equals("1") ? "取消收藏" : "收藏");
        ((TextView) holder.findView(R.id.textView14)).setText("服务类型：" + DensityUtil.getServiceType(facilitator));

        // Each bind replaces the listeners, and each listener captures this row's facilitator, so
        // a recycled view reports the item it currently shows. Each listener does nothing while no
        // FacilitatorListener is set.
        holder.findView(R.id.textView7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCollect(facilitator);
                }
            }
        });
        holder.findView(R.id.textView4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick(facilitator);
                }
            }
        });
        holder.findView(R.id.textView11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction11Click(facilitator);
                }
            }
        });
        holder.findView(R.id.textView13).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction13Click(facilitator);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_facilitator;
    }


    @Override
    protected void onItemClick(int position) {
        // Base handling runs first; the listener then receives the item at the clicked position in
        // the current list.
        super.onItemClick(position);
        if (listener != null) {
            listener.onItemSelected(data.get(position));
        }
    }

    /**
     * Callbacks for the row: the favourite label, the textView4 licence text, the textView11 and
     * textView13 actions, and the row as a whole.
     */
    public interface FacilitatorListener {
        void onCollect(Facilitator facilitator);

        void onTitleClick(Facilitator facilitator);

        void onAction11Click(Facilitator facilitator);

        void onAction13Click(Facilitator facilitator);

        void onItemSelected(Facilitator facilitator);
    }
}
