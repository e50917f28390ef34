/*
 * Supplies AMap marker info windows for facilitators. Each marker's snippet carries a Facilitator
 * as JSON, which is parsed into a bubble view showing its seller code. Tapping the bubble opens
 * FacilitatorDetail for that facilitator, along with the point set by setLatLng. The parsed
 * facilitator and the views are fields overwritten on every getInfoWindow call, so a click acts on
 * the most recently built window.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.ui.serve.FacilitatorDetail;
import com.selnovia.wanyemarket.utils.JsonUtils;
import com.selnovia.wanyemarket.widget.Bubble.BubbleLinearLayout;

public class FacilitatorInfoWindow implements View.OnClickListener, AMap.InfoWindowAdapter {
    private Facilitator facilitator;
    private String snippet;
    private BubbleLinearLayout bubbleLayout;
    private TextView nameView;
    private TextView detailView;
    private LatLng latLng;


    private Context context = null;


    public FacilitatorInfoWindow(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The snippet must be read before createInfoView runs, because that method parses it.
        loadSnippet(marker);
        return createInfoView();
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void loadSnippet(Marker marker) {
        snippet = marker.getSnippet();
    }

    @Override
    public View getInfoContents(Marker marker) {
        // AMap shows the custom view from getInfoWindow; this method supplies no default contents.
        return null;
    }

    private View createInfoView() {
        View localView = LayoutInflater.from(context).inflate(
                R.layout.view_bubblemarker, null);
        bubbleLayout = (BubbleLinearLayout) localView.findViewById(R.id.info_layout);
        nameView = (TextView) localView.findViewById(R.id.tv_name);
        detailView = (TextView) localView.findViewById(R.id.tv_detail);
        facilitator = JsonUtils.fromJson(snippet, Facilitator.class);
        nameView.setText(facilitator.getSellerCode());
        // An empty seller name hides the detail line and also stops onClick from opening the
        // detail screen.
        if(facilitator.getSellerName().equals("")){
            detailView.setVisibility(View.GONE);
        }else{
            detailView.setVisibility(View.VISIBLE);
        }
        bubbleLayout.setOnClickListener(this);
        return localView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_layout:
                if(!facilitator.getSellerName().equals("")) {
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the stored context is not
                    // an Activity. The LatLng extra is null unless setLatLng was called first.
                    context
                            .startActivity(new Intent(context,
                                    FacilitatorDetail.class).putExtra(Facilitator.class.getName(), facilitator)
                                    .putExtra(LatLng.class.getName(), latLng)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            default:
                break;
        }
    }

}
