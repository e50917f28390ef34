/*
 * Shows the user's own provider profile and pins its address on an AMap map. onInit makes the
 * activity the map's LocationSource, so the map calls activate, which starts a one-shot
 * high-accuracy fix; onLocationChanged feeds the location dot and fills the address field.
 * onResume sends FwsMyInfoRequest each time the screen returns. The response fills the text views
 * and pins the profile address through saveAddress, which keeps at most one marker. The buttons
 * open edit, identity verification and guarantee screens, chosen by the loaded status codes.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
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
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.fws.FwsMyInfoRequest;
import com.selnovia.wanyemarket.net.response2.FacilitatorDetailResponse;
import com.selnovia.wanyemarket.bean.Address;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingHelper;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;

import org.cj.http.protocol.HttpRequest;

/**
 * <p/>
 * 说明：我的服务商信息
 */
public class MyServerInfo extends Base implements View.OnClickListener, AMapLocationListener, AMap.OnMapLoadedListener, LocationSource {
    MapView mapView;
    AMap aMap;
    /**
     * Set by activate and cleared by deactivate; location results reach the map only while it is
     * set.
     */
    OnLocationChangedListener locationChangedListener;
    /**
     * Created lazily in startLocate and destroyed in deactivate and in onDestroy.
     */
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    /**
     * The single marker on the map, or null; clearMarker removes it before a new one is added.
     */
    Marker marker;
    LoadingHelper loadingControl;
    Facilitator facilitator;
    /**
     * Filled from the device's location fix; onMapLoaded pins it when called. It stays empty until
     * a fix arrives.
     */
    Address address = new Address();

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("我的资料");
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView needs the activity's lifecycle calls; onResume and onDestroy forward theirs
        // below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // With this activity as location source and my-location enabled, the map calls activate to
        // start locating.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A fully transparent stroke and fill hide the accuracy circle, leaving only the custom
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_info;
    }

    public void initViews() {
        loadingControl = new LoadingHelper((LinearLayout) findViewById(R.id.container), new RetryListener() {
            @Override
            public void onRetry() {
                // Retry reissues only the profile request.
                sendRequest(new FwsMyInfoRequest());
            }
        }, false);
        loadingControl.showLoading();
        findViewById(R.id.btn_modify).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);


    }

    public void showFacilitatorInfo() {
        if (facilitator != null) {
            // The avatar URL is read from the remark field and drawn with rounded corners, showing
            // a placeholder while it loads.
            Glide.with(this).load(facilitator.getRemark()).apply(new RequestOptions().placeholder(R.mipmap.personal_icon_default_avatar).transform(new RoundedCornersTransform(this, 3)))
                    .into((ImageView) findViewById(R.id.imageView1));
            ((TextView) findViewById(R.id.textView1)).setText(facilitator.getSellerCode());
            ((TextView) findViewById(R.id.textView2)).setText(facilitator.getUpdateTime().equals("1") ? "男" : "女");
            ((TextView) findViewById(R.id.textView3)).setText(facilitator.getContactName());
            ((TextView) findViewById(R.id.textView4)).setText(facilitator.getLicenseNo());
            ((TextView) findViewById(R.id.textView5)).setText(facilitator.getCity());
            ((TextView) findViewById(R.id.textView6)).setText(facilitator.getPayee() + facilitator.getTaxNo() + facilitator.getShopUrl());
            ((TextView) findViewById(R.id.textView7)).setText(facilitator.getAddress().getDetail());
            ((TextView) findViewById(R.id.textView10)).setText(DensityUtil.getFacilitatorText(facilitator));
            // Codes "1" to "4" in the street field map to the verification labels; any other value
            // leaves textView8 as it was.
            if (facilitator.getStreet().equals("1")) {
                ((TextView) findViewById(R.id.textView8)).setText("未认证");
            } else if (facilitator.getStreet().equals("2")) {
                ((TextView) findViewById(R.id.textView8)).setText("审核中");
            } else if (facilitator.getStreet().equals("3")) {
                ((TextView) findViewById(R.id.textView8)).setText("已认证");
            } else if (facilitator.getStreet().equals("4")) {
                ((TextView) findViewById(R.id.textView8)).setText("已驳回");
            }

            // The same four-code mapping, read from the postCode field, gives the guarantee
            // status.
            if (facilitator.getPostCode().equals("1")) {
                ((TextView) findViewById(R.id.textView9)).setText("未担保");
            } else if (facilitator.getPostCode().equals("2")) {
                ((TextView) findViewById(R.id.textView9)).setText("审核中");
            } else if (facilitator.getPostCode().equals("3")) {
                ((TextView) findViewById(R.id.textView9)).setText("已担保");
            } else if (facilitator.getPostCode().equals("4")) {
                ((TextView) findViewById(R.id.textView9)).setText("已驳回");
            }

            // Pins the profile address, replacing any earlier marker and moving the camera there.
            saveAddress(facilitator.getAddress());

        }
    }

    @Override
    public void onResponse(HttpRequest request, String result) throws Exception {
        super.onResponse(request, result);
        if (request instanceof FwsMyInfoRequest) {
            loadingControl.hideLoading();
            FacilitatorDetailResponse response = new FacilitatorDetailResponse();
            response.parse(result);
            // Replaced on every resume, because onResume resends the request.
            facilitator = response.getFacilitator();
            showFacilitatorInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 修改信息
            case R.id.btn_modify:
                startActivity(new Intent(this, ApplyForServer.class).putExtra(Facilitator.class.getName(), facilitator));
                break;
            case R.id.button1:
                // Street code "1" is shown as unverified and opens the verification form; other
                // codes open the verification info screen.
                if (facilitator.getStreet().equals("1")) {
                    startActivity(new Intent(this, RealNameIndentify.class).putExtra(Facilitator.class.getName(), facilitator));
                } else {
                    startActivity(new Intent(this, RealNameIndentifyInfo.class).putExtra(Facilitator.class.getName(), facilitator));
                }
                break;
            case R.id.button2:
                // Guarantee code "1" opens the guarantee form; other codes open the guarantee info
                // screen without passing the profile.
                if (facilitator.getPostCode().equals("1")) {
                    startActivity(new Intent(this, AssureActivity.class).putExtra(Facilitator.class.getName(), facilitator));
                } else {
                    startActivity(new Intent(this, AssureInfoActivity.class));
                }
                break;
        }
    }

    @Override
    public void onMapLoaded() {

        // Pins the address from the device location, provided a fix has already filled its detail.
        saveAddress(address);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        startLocate();
    }

    void startLocate() {
        // Built once per activation; deactivate sets it to null so that the next activate builds a
        // fresh client.
        if (locationClient == null) {
            // 初始化client
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One-shot mode: a single fix is delivered and locating then stops.
            locationOption.setOnceLocation(true);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();

        hideKeyboard();
    }

    @Override
    public void deactivate() {
        // With the listener cleared, any late result falls into the failure branch of
        // onLocationChanged.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A result is used only while the map listener is set and the error code is 0.
        if (locationChangedListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            address.setName(aMapLocation.getPoiName());
            // Detail is the address text followed by the street number.
            address.setDetail(aMapLocation.getAddress() + aMapLocation.getStreetNum());
            // Coordinates are stored as strings and parsed back to doubles in saveAddress.
            address.setLatitude(String.valueOf(aMapLocation.getLatitude()));
            address.setLongitude(String.valueOf(aMapLocation.getLongitude()));
        } else {
            showToast("定位失败");
        }
    }

    /**
     * 在地图上标记地址并移动镜头
     */
    void saveAddress(Address  address) {

        // An empty detail means there is no address to show, so nothing is drawn and the camera
        // stays put.
        if (!TextUtils.isEmpty(address.getDetail())) {
            clearMarker();
            MarkerOptions options = new MarkerOptions();
            // 设置Marker Icon图标
            options.icon(BitmapDescriptorFactory.fromResource(R
                    .mipmap.icon_gcoding));
            LatLng latlng = new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
            options.position(latlng);
            options.snippet(address.getDetail());
            options.title(address.getName());
            marker = aMap.addMarker(options);
            marker.showInfoWindow();
            // Zoom level 14, centred on the point, animated over 700 ms with no callback.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    latlng, 14);
            aMap.animateCamera(cameraUpdate, 700, null);
        }
    }

    /**
     * 清除Marker
     */
    void clearMarker() {
        if (marker != null) {
            marker.remove();
            // remove takes the marker off the map and destroy releases it; setting the field to
            // null keeps a later call from repeating both.
            marker.destroy();
            marker = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Reloads the profile on every resume, so changes made in the screens opened from here
        // show on return.
        sendRequest(new FwsMyInfoRequest());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // locationClient is null if the map never activated or if deactivate already ran.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }
}
