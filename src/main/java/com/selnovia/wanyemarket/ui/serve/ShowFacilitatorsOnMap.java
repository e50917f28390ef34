/*
 * Shows a map that tracks the device's location and places one red pin for each facilitator passed
 * in the intent. initView configures the map and the my-location style, registers this activity as
 * the map's LocationSource, reads the Facilitator list from a parcelable extra, and draws the
 * pins. The map then calls activate, which starts a single high-accuracy fix through a location
 * client created on first use. onLocationChanged forwards a good fix to the map's listener, and
 * deactivate tears the client down. markers tracks the added pins so clearMarkers can remove them
 * before a redraw.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.fws.FwsMyInfoRequest;
import com.selnovia.wanyemarket.bean.Address;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.FacilitatorInfoWindow;
import com.selnovia.wanyemarket.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShowFacilitatorsOnMap extends Base implements AMapLocationListener, AMap.OnMapLoadedListener, LocationSource {
    MapView mapView;
    AMap map;
    /**
     * Supplied by the map in activate and cleared in deactivate. A fix that arrives while it is
     * null is reported as a failure.
     */
    OnLocationChangedListener locationListener;
    FacilitatorInfoWindow infoWindowAdapter;
    AMapLocationClient locationClient;
    AMapLocationClientOption clientOption;
    /**
     * Holds only facilitator pins; the marker added by saveAddress is not tracked here.
     */
    List<Marker> markers = new ArrayList<>();

    ArrayList<Facilitator> facilitators = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("地图显示");

        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs its lifecycle calls forwarded; this call pairs with mapView.onResume and
        // mapView.onDestroy below.
        mapView.onCreate(savedInstanceState);

        map = mapView.getMap();

        map.setLocationSource(this);// 设置定位监听
        // Enabling my-location is what makes the map call activate on this LocationSource.
        map.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Fully transparent stroke and fill hide the accuracy circle, leaving only the
        // location_marker icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        myLocationStyle.showMyLocation(true);
        map.setMyLocationStyle(myLocationStyle);

        // Zoom buttons and the tilt and rotate gestures are turned off; panning and pinch zoom
        // stay available.
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);

        infoWindowAdapter = new FacilitatorInfoWindow(this);
        // Set before any markers are added, so the showInfoWindow calls in showFacilitatorMarkers
        // use this adapter.
        map.setInfoWindowAdapter(infoWindowAdapter);

        // The list must be passed under Facilitator's full class name. If the extra is absent this
        // is null, and the loop in showFacilitatorMarkers throws a NullPointerException.
        facilitators = getIntent().getParcelableArrayListExtra(Facilitator.class.getName());

        showFacilitatorMarkers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_show_facilitator;
    }


    @Override
    public void onMapLoaded() {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationListener = onLocationChangedListener;
        startLocation();
    }

    /**
     * The client and its option are built only while locationClient is null, which means the first
     * call or the first call after deactivate. Other calls reuse them.
     */
    void startLocation() {
        // 初始化client
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            clientOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否只定位一次
            clientOption.setOnceLocation(true);
            // 设置定位参数
            locationClient.setLocationOption(clientOption);
        }
        // Because once-location is set, each start delivers a single fix to onLocationChanged.
        locationClient.startLocation();
        hideKeyboard();
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        locationListener = null;
        // onDestroy follows stopLocation to release the client. Nulling it makes the next activate
        // build a new one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success. A nonzero code, a null result or a missing listener shows
        // the failure toast instead of moving the location dot.
        if (locationListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
        } else {
            showToast("定位失败");
        }
    }

    public void showFacilitatorMarkers() {
        // Old pins are removed first so that calling this again does not stack duplicates.
        clearMarkers();

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (Facilitator facilitator : facilitators) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pin_red));
            // Coordinates are stored as strings; a blank or non-numeric value makes parseDouble
            // throw, which ends the loop.
            markerOptions.position(new LatLng(Double.parseDouble(facilitator.getAddress().getLatitude()), Double.parseDouble(facilitator.getAddress().getLongitude())));
            // The snippet carries the whole facilitator serialized as JSON rather than display
            // text.
            markerOptions.snippet(JsonUtils.toJson(facilitator));
            markerOptions.title(facilitator.getAddress().getDetail());
            Marker marker = map.addMarker(markerOptions);
            marker.showInfoWindow();
            markers.add(marker);
            boundsBuilder.include(marker.getPosition());
        }
    }

    public void clearMarkers() {
        // Removing through the iterator drops each entry while walking the list. Null entries are
        // dropped without any map calls.
        Iterator<Marker> iterator = markers.iterator();
        while (iterator.hasNext()) {
            Marker marker = iterator.next();
            if (marker != null) {
                marker.remove();
                marker.destroy();
            }
            iterator.remove();
        }
    }

    /**
     * 在地图上标出地址并移动镜头到该位置
     */
    void saveAddress(Address address) {
        // An address with empty detail is ignored completely: no marker is added and the camera
        // does not move.
        if (!TextUtils.isEmpty(address.getDetail())) {
            MarkerOptions geoCodeMarker = new MarkerOptions();
            geoCodeMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
            LatLng latLng = new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
            geoCodeMarker.position(latLng);
            geoCodeMarker.snippet(address.getDetail());
            geoCodeMarker.title(address.getName());
            map.addMarker(geoCodeMarker).showInfoWindow();
            // Zooms to level 14 on the address, animated over 700 ms with no callback.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 14);
            map.animateCamera(update, 700, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // A new FwsMyInfoRequest goes out on every resume. This class does not override onSuccess,
        // so the reply gets only the Base handling.
        sendRequest(new FwsMyInfoRequest());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Covers the case where deactivate never ran, since deactivate already destroys and nulls
        // the client.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

}
