/*
 * Shows one service provider passed in the intent: its profile fields, its evaluations, a map
 * marker at its address, and the straight-line distance from a user position that is also passed
 * in. onCreated sets up the AMap view, fills the views, places the marker, then replaces the
 * distance text. Clicks can call the provider, toggle its favourite state, open chat or open Help.
 * A successful toggle flips the local Logo flag and broadcasts the changed provider. The MapView
 * lifecycle is forwarded from onCreated, onResume and onDestroy.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.Constants;
import com.selnovia.wanyemarket.request.fws.FwsCollectRequest;
import com.selnovia.wanyemarket.request.fws.FwsMyInfoRequest;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Address;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.ui.service.ServiceEventDispatcher;
import com.selnovia.wanyemarket.utils.GlideUtil;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.utils.TextUtil;
import com.selnovia.wanyemarket.widget.CustomRatingBar;
import com.selnovia.wanyemarket.widget.MyListView;
import com.selnovia.wanyemarket.widget.TagCloudView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.DateUtils;

public class FacilitatorDetail extends Base implements View.OnClickListener,
        AMapLocationListener, AMap.OnMapLoadedListener, LocationSource {


    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("服务商详情");
        // This extra must be present, because everything below reads facilitator.
        facilitator = (Facilitator) getIntent().getExtras().get(Facilitator.class.getName());


        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs onCreate with the saved state before getMap is called or any marker is
        // added.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //自定义定位蓝点图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A fully transparent stroke and fill hide the accuracy circle, leaving only the custom
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        myLocationStyle.showMyLocation(true);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        // Runs before the distance block below, so the distance replaces the district text written
        // into textView5 here.
        showFacilitatorInfo();
        saveAddress(facilitator.getAddress());
        // Optional. When it is absent, the distance shows as 0km.
        userLatLng = (LatLng) getIntent().getExtras().get(LatLng.class.getName());

        // Coordinates arrive as strings. A non-numeric value makes parseDouble throw
        // NumberFormatException.
        LatLng latLng1 =  new LatLng(Double.parseDouble(facilitator.getAddress().getLatitude()),
                Double.parseDouble(facilitator.getAddress().getLongitude()));
        if(userLatLng != null){
            // The result is in metres and is divided by 1000 for km; for example, 2500 m becomes
            // 2.5 before MONEY_FORMAT formats it.
            float distance = AMapUtils.calculateLineDistance(userLatLng, latLng1);
            MyApplication.getInstance().getLogger().log("latLng -- " + userLatLng.longitude + "," + userLatLng.latitude
                    +"\nlatLng1 -- " + latLng1.longitude + "," + latLng1.latitude);
            ((TextView)findViewById(R.id.textView5)).setText(Constants.MONEY_FORMAT.format(distance/1000.0F)+"km");
        }else{
            ((TextView)findViewById(R.id.textView5)).setText("0km");
        }
    }


    Facilitator facilitator;
    LatLng userLatLng;
    /**
     * Fills views straight from facilitator getters. equals is called on Street, PostCode and
     * Logo, so those values must be non-null. A Logo of "1" counts as already favourited, so the
     * label offers 取消收藏.
     */
    public void showFacilitatorInfo(){
        Glide.with(this).load(facilitator.getRemark())
                .apply(new RequestOptions().transform(new RoundedCornersTransform(this, 2)))
                .into((ImageView) findViewById(R.id.imageView1));
        // Each of these two badges is shown only when its value is exactly "3".
        findViewById(R.id.textView1).setVisibility(facilitator.getStreet().equals("3")? View.VISIBLE: View.GONE);
        findViewById(R.id.textView2).setVisibility(facilitator.getPostCode().equals("3")? View.VISIBLE: View.GONE);

        ((TextView)findViewById(R.id.textView3)).setText(facilitator.getSellerCode());
        ((TextView)findViewById(R.id.textView4)).setText(facilitator.getLicenseNo());
        ((TextView)findViewById(R.id.textView5)).setText(facilitator.getDistrict());
        ((TextView)findViewById(R.id.textView6)).setText("等级："+facilitator.getContactName());
        ((TextView)findViewById(R.id.textView8)).setText("完成订单："+facilitator.getContactTel());
        ((TextView)findViewById(R.id.textView10)).setText("擅长："+facilitator.getCity());
        ((TextView)findViewById(R.id.textView12)).setText("地址："+facilitator.getAddress().getDetailAddress());
        ((TextView)findViewById(R.id.textView14)).setText("服务类型："+ StringUtils.getServiceType(facilitator));

        ((TextView)findViewById(R.id.textView7)).setText(facilitator.getLogo().equals("1")? "取消收藏": "收藏");

        evaluationList =(MyListView) findViewById(R.id.listView);
        // Each evaluation row gets tags from its item values. The name falls back to 匿名用户 when
        // empty, and the time is shown without seconds. The rating is parsed as a float from
        // GroupType, so a non-numeric value throws. The avatar is circle-cropped, with a default
        // placeholder.
        evaluationList.setAdapter(new SingleTypeAdapter<Facilitator.PJ>(this, R.layout.item_facilitator_pj,facilitator.getPriceGroups()){

            @Override
            protected void convert(ViewHolder holder, Facilitator.PJ item, int pos) {
                List<String> items = new ArrayList<>();
                int len = item.getItems().size();
                for (int i = 0; i < len; i++) {
                    MyApplication.getInstance().getLogger().log("item -- "+item.getItems().get(i).getItemValue());
                    items.add(item.getItems().get(i).getItemValue());
                }
                MyApplication.getInstance().getLogger().log("item1 -- "+item.getValidFrom());
                ((TagCloudView)holder.findView(R.id.tag_cloud_view_6))
                        .setTags(items);
                ((TextView)holder.findView(R.id.textView1)).setText(StringUtils.isEmpty(item.getGroupName())?"匿名用户":item.getGroupName());
                ((TextView)holder.findView(R.id.textView2)).setText(DateUtils.format(item.getGroupCode(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));

                ((TextView)holder.findView(R.id.textView3)).setText(item.getValidFrom());
                ((TextView)holder.findView(R.id.textView3)).setVisibility(StringUtils.isEmpty(item.getValidFrom())? View.GONE: View.VISIBLE);
                ((CustomRatingBar)holder.findView(R.id.ratingBar)).setStar(Float.parseFloat(item.getGroupType()));
                Glide.with(FacilitatorDetail.this).load(item.getValidTo())
                        .apply(new RequestOptions().transform(new GlideUtil.GlideCircleTransform(FacilitatorDetail.this))
                        .placeholder(R.mipmap.personal_icon_default_avatar)).into(((ImageView)holder.findView(R.id.imageView11)));
            }
        });

        evaluationList.setFocusable(false);

        // textView4 and textView9 both call the LicenseNo number through StringUtils.contact.
        findViewById(R.id.textView4).setOnClickListener(this);
        findViewById(R.id.textView7).setOnClickListener(this);
        findViewById(R.id.textView9).setOnClickListener(this);
        findViewById(R.id.textView11).setOnClickListener(this);
        findViewById(R.id.textView13).setOnClickListener(this);
        // The favourite label is made visible only after its text has been set.
        findViewById(R.id.textView7).setVisibility(View.VISIBLE);
    }
    MyListView evaluationList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_facilitator_detail;
    }
    @Override
    public void onSuccess(HttpRequest request, String res) throws Exception {
        super.onSuccess(request, res);
        // onSuccess only acts on favourite replies. The toast and label are picked from the old
        // Logo before it is flipped, so flipping first would swap the messages. For example, Logo
        // "1" gives 已取消收藏, a label of 收藏, and then Logo "2".
        if(request instanceof FwsCollectRequest){
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(res);
            showToast(facilitator.getLogo().equals("1")? "已取消收藏": "收藏成功");
            ((TextView)findViewById(R.id.textView7)).setText(facilitator.getLogo().equals("1")? "收藏": "取消收藏");
            facilitator.setLogo(facilitator.getLogo().equals("1")?"2":"1");
            // Broadcasts the updated provider through ServiceEventDispatcher.
            ServiceEventDispatcher.dispatchFacilitator(facilitator);
        }

    }
    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView4:
                StringUtils.contact(this, facilitator.getLicenseNo());
                break;
            case R.id.textView7:
                // Sends "2" when Logo is "1", otherwise "1". Logo itself changes only once
                // onSuccess runs.
                sendRequest(new FwsCollectRequest(facilitator.getSellerName(), facilitator.getLogo().equals("1")?"2":"1"));
                break;
            case R.id.textView9:
                StringUtils.contact(this, facilitator.getLicenseNo());
                break;
            case R.id.textView11:
                // An empty Banner shows the offline toast. Otherwise it is passed as the chat
                // userId, with SellerCode as the username.
                if(!TextUtil.isEmpty(facilitator.getBanner()))
                startActivity(new Intent(FacilitatorDetail.this, Chat.class)
                        .putExtra("userId", facilitator.getBanner())
                .putExtra("username", facilitator.getSellerCode()));
                else
                    showToast("该服务商不在线");
                break;
            case R.id.textView13:
                // Help receives the same provider as an extra, under the class-name key.
                startActivity(new Intent(FacilitatorDetail.this, Help.class)
                        .putExtra(Facilitator.class.getName(), facilitator));
                break;
        }
    }

    MapView mapView;
    AMap aMap;
    OnLocationChangedListener locationChangedListener;
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    Marker locationMarker;
    @Override
    public void activate(OnLocationChangedListener listener) {
    }

    @Override
    public void deactivate() {
        // Drops the listener, then stops and destroys any location client, leaving it null.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix is forwarded to the map and copied into address, which onMapLoaded draws. A
        // missing listener or fix shows 定位失败.
        if (locationChangedListener != null && aMapLocation != null) {
            locationChangedListener.onLocationChanged(aMapLocation);
            address.setPoiName(aMapLocation.getPoiName());
            // The detail text is the address string with the street number appended directly.
            address.setDetailAddress(aMapLocation.getAddress()+aMapLocation.getStreetNum());
            address.setLatitude(String.valueOf(aMapLocation.getLatitude()));
            address.setLongitude(String.valueOf(aMapLocation.getLongitude()));

        } else {
            showToast("定位失败");
        }

    }

    /**
     * Skips when DetailAddress is empty and leaves any existing marker in place. Otherwise it
     * replaces the single marker and opens its info window, using the POI name as title and the
     * detail address as snippet. It then animates the camera to zoom 14 over 700 ms.
     */
    void saveAddress(Address address){
        if(!TextUtils.isEmpty( address.getDetailAddress())) {
            clearMarker();
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
            LatLng latLng = new LatLng(Double.parseDouble(address.getLatitude()),
                    Double.parseDouble(address.getLongitude()));
            markerOption.position(latLng);
            markerOption.snippet(address.getDetailAddress());
            markerOption.title(address.getPoiName());
            locationMarker = aMap.addMarker(markerOption);
            locationMarker.showInfoWindow();
            //移动到该坐标
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
            aMap.animateCamera(cameraUpdate,700, null);
        }
    }
    /**
     * Removes and destroys the marker, then nulls it, so calling this again does nothing.
     */
    void clearMarker(){
        if(locationMarker != null){
            locationMarker.remove();
            locationMarker.destroy();
            locationMarker = null;
        }
    }

    /**
     * Starts as a new Address. saveAddress draws it only once location updates have filled
     * DetailAddress.
     */
    Address address = new Address();
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Sent on every resume, including the first one after creation.
        sendRequest(new FwsMyInfoRequest());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed here. Any location client still held is destroyed too, since
        // deactivate may not have run.
        mapView.onDestroy();
        if(null != locationClient){
            locationClient.onDestroy();
        }
    }

    @Override
    public void onMapLoaded() {
        // Redraws from address. When that address has a detail, its marker replaces the provider
        // marker.
        saveAddress(address);
    }
}
