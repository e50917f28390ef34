/*
 * A help-request screen that shows a map, takes one location fix, lists nearby service providers
 * as markers and submits a help order. initActivity reads the optional facilitator and type
 * extras, then builds the map, the service-type spinner and the location plumbing. A successful
 * fix sets latLng and address, places the address pin and calls searchFacilitators; each
 * FwsListRequest response replaces facilitators and redraws the markers. Later camera moves search
 * again only once mapLoaded and dataLoaded are both true. The spinner's serviceTypes and hintText
 * drive the search, the marker icons, checkInput and the OneKeyHelpRequest sent from the submit
 * button.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.fws.FwOrderListRequest;
import com.selnovia.wanyemarket.request.fws.FwsListRequest;
import com.selnovia.wanyemarket.request.fws.OneKeyHelpListRequest;
import com.selnovia.wanyemarket.request.fws.OneKeyHelpRequest;
import com.selnovia.wanyemarket.request.fws.ServiceInfoRequest;
import com.selnovia.wanyemarket.net.request3.MyModelShopRequest;
import com.selnovia.wanyemarket.net.response2.FacilitatorListResponse;
import com.selnovia.wanyemarket.net.response2.FwsOrderListResponse;
import com.selnovia.wanyemarket.net.response2.OrderCountResponse;
import com.selnovia.wanyemarket.net.response2.ServeOrderListResponse;
import com.selnovia.wanyemarket.net.response.shop.BrandModelList;
import com.selnovia.wanyemarket.bean.Address;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.FacilitatorInfoWindow;
import com.selnovia.wanyemarket.ui.home.BrandListActivity;
import com.selnovia.wanyemarket.utils.BitmapUtils;
import com.selnovia.wanyemarket.utils.JsonUtils;
import com.selnovia.wanyemarket.utils.MainHandler;
import com.selnovia.wanyemarket.utils.SpeechJsonParser;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.utils.location.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>remark</h1> 设备求助
 */
public class Help extends Base implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, LocationSource, LocationHelper.LocationCallback {
    MapView mapView;
    /**
     * Holds the facilitator markers from the last showMarkers call; clearMarkers only hides them,
     * and showMarkers empties the list.
     */
    List<Marker> markers = new ArrayList<>();
    private AMap aMap;
    AMapLocationClient locationClient;
    LocationSource.OnLocationChangedListener locationListener;
    AMapLocationClientOption locationOption;
    /**
     * Search centre for searchFacilitators and the point passed to FindServer; written by a
     * location fix, by every finished camera move and by onAddressSelected, so it may be null
     * before the first of these.
     */
    LatLng latLng;
    /**
     * Address whose coordinates are submitted; stays null until a fix, a map tap result or result
     * code 15, and checkInput refuses submission while it is null.
     */
    Address address;
    FacilitatorInfoWindow infoWindowAdapter;
    LocationHelper locationHelper;
    /**
     * The single address pin; moveToAddress and showAddressMarker each remove the old one before
     * adding a new one.
     */
    Marker addressMarker;

    // 语音成文
    private SpeechRecognizer speechRecognizer;
    private RecognizerDialog recognizerDialog;
    /**
     * Keyed by each dictation result's "sn" value; insertion order keeps partial results in
     * arrival order when they are joined into editText2.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    private String engineType = "cloud";
    /**
     * When true, setRecognizerParams overwrites the "zh_cn" language with "cn".
     */
    private boolean chineseLanguage = false;
    /**
     * Comma-separated service codes sent with searches and the order: all of "1,3,2" with no
     * facilitator, otherwise the codes the facilitator offers, and a single code after a spinner
     * choice (维修 2, 拖车 3, 保养 1).
     */
    String serviceTypes = "";
    Spinner typeSpinner;
    int type = 0;//0-默认 2-维修 3-拖车
    List<String> typeNames = new ArrayList<>();
    Facilitator facilitator;
    /**
     * Toast shown by checkInput when editText2 is empty; each spinner choice or forced type
     * rewrites it.
     */
    String hintText = "请填写故障信息";
    /**
     * Set after the first facilitator list arrives; until then finished camera moves do not
     * search.
     */
    boolean dataLoaded = false;//地址以及服务信息已经加载完毕
    /**
     * The first searchFacilitators call sends its request without the -1 argument; every later one
     * passes -1.
     */
    boolean firstLoad = true;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_serve_help);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        setBackNavigation();
        setToolbarTitle("一键求助");
        // With a facilitator extra the spinner offers only that facilitator's services.
        if (getIntent().hasExtra(Facilitator.class.getName())) {
            facilitator = (Facilitator) getIntent().getExtras().get(Facilitator.class.getName());
            setToolbarTitle("直接求助");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getExtras().getInt("type");
        }
        // The extras must be read first because initMap builds the spinner from facilitator and
        // type, and initMap must precede initMyLocationStyle, which uses aMap.
        initMap(savedInstanceState);
        initMyLocationStyle();
        // The response fills the finished-order count in tv_order_num.
        sendRequest(new ServiceInfoRequest(), -1);
    }

    public void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setOnCameraChangeListener(this);
        infoWindowAdapter = new FacilitatorInfoWindow(this);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setOnMapClickListener(this);
        aMap.setOnMapLoadedListener(this);
        // A brand already held by the application fills the model field as "brandName-name" when
        // its id is non-empty.
        Brand.SBrand brand = MyApplication.getInstance().getBrand();
        if (!TextUtils.isEmpty(brand.getId()))
            ((TextView) findViewById(R.id.editText1)).setText(brand.getBrandName() + "-" + brand.getName());
        ((TextView) findViewById(R.id.tv_order_num)).setText(Html.fromHtml(getString(R.string.order_numm, "0")));
        typeSpinner = (Spinner) findViewById(R.id.spinner);
        if (facilitator == null) {
            typeNames.add("维修");
            typeNames.add("拖车");
            typeNames.add("保养");
            serviceTypes = "1,3,2";
        } else {
            // Each flag equal to "1" adds one option and code in a fixed order; for example rating
            // "1", level "0", score "1" gives options 维修, 保养 and serviceTypes "2" then "2,1".
            if ("1".equals(facilitator.getRating())) {
                typeNames.add("维修");
                serviceTypes = "2";
            }
            if ("1".equals(facilitator.getLevel())) {
                typeNames.add("拖车");
                if (!TextUtils.isEmpty(serviceTypes))
                    serviceTypes += ",3";
                else serviceTypes = "3";
            }
            if ("1".equals(facilitator.getScore())) {
                typeNames.add("保养");
                if (!TextUtils.isEmpty(serviceTypes))
                    serviceTypes += ",1";
                else serviceTypes = "1";
            }
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_1);
        spinnerAdapter.addAll(typeNames);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        typeSpinner.setAdapter(spinnerAdapter);
        // Type 2 or 3 locks the spinner and forces one code; index 0 is 维修 and index 1 is 拖车 in
        // the three-item list built without a facilitator. These values are set before the
        // selection listener below is attached.
        if (type == 2) {
            serviceTypes = "2";
            typeSpinner.setSelection(0, true);
            typeSpinner.setEnabled(false);
            setToolbarTitle("找维修");
            hintText = "请填写故障说明";
            ((TextView) findViewById(R.id.tv_type_name)).setText("故障说明:");
        } else if (type == 3) {
            serviceTypes = "3";
            typeSpinner.setSelection(1, true);
            typeSpinner.setEnabled(false);
            setToolbarTitle("找拖车");
            hintText = "请填写开始地址";
            ((TextView) findViewById(R.id.tv_type_name)).setText("开始地址:");
            ((TextView) findViewById(R.id.tv_address)).setText("结束地址:");
        }

        // Each choice maps the option name to its code, hint and field labels, then searches again
        // with the new code.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (typeNames.get(position).equals("维修")) {
                    serviceTypes = "2";
                    hintText = "请填写故障说明";
                    ((TextView) findViewById(R.id.tv_type_name)).setText("故障说明:");
                    ((TextView) findViewById(R.id.tv_address)).setText("地址:        ");
                } else if (typeNames.get(position).equals("拖车")) {
                    serviceTypes = "3";
                    hintText = "请填写开始地址";
                    ((TextView) findViewById(R.id.tv_type_name)).setText("开始地址:");
                    ((TextView) findViewById(R.id.tv_address)).setText("结束地址:");
                } else if (typeNames.get(position).equals("保养")) {
                    serviceTypes = "1";
                    hintText = "请填写需求说明";
                    ((TextView) findViewById(R.id.tv_type_name)).setText("需求说明:");
                    ((TextView) findViewById(R.id.tv_address)).setText("地址:        ");
                }
                // Sends nothing while latLng is still null.
                searchFacilitators();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);
        // 初始化听写Dialog
        recognizerDialog = new RecognizerDialog(this, initListener);
        // Must run before any map tap, since onMapClick calls locationHelper.
        initLocator();
        findViewById(R.id.editText1).setOnClickListener(this);
        findViewById(R.id.editText3).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.btn_location).setOnClickListener(this);
        findViewById(R.id.btn_cmt).setOnClickListener(this);
        findViewById(R.id.order_layout).setOnClickListener(this);
        findViewById(R.id.btn_search_fws).setOnClickListener(this);
        findViewById(R.id.btn_use_fws).setOnClickListener(this);

    }

    public void searchFacilitators() {
        // Logs the start time; onResponse logs the matching end time for FwsListRequest.
        MyApplication.getInstance().getLogger().log("start time - " + DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // Without a centre nothing is sent, yet firstLoad is still cleared below, so a call before
        // the first fix uses up the first-call form.
        if (latLng != null) {
            // The info window adapter gets the same centre used for this search.
            infoWindowAdapter.setLatLng(latLng);
            if (firstLoad)
                sendRequest(new FwsListRequest(1, 100, "", "3", serviceTypes, latLng));
            else
                sendRequest(new FwsListRequest(1, 100, "", "3", serviceTypes, latLng), -1);
        }
        firstLoad = false;
    }

    @Override
    public void onResponse(HttpRequest request, String content) throws Exception {
        // The base class sees every response before the type dispatch below.
        super.onResponse(request, content);
        if (request instanceof FwsListRequest) {
            FacilitatorListResponse response = new FacilitatorListResponse();
            response.parse(content);
            MyApplication.getInstance().getLogger().log("end time - " + DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
            // Clearing then adding replaces the whole list with this response, so results of an
            // earlier service type do not linger.
            facilitators.clear();
            facilitators.addAll(response.getFacilitators());
            // Enables searches on finished camera moves from now on.
            dataLoaded = true;
            showMarkers(facilitators);
        } else if (request instanceof MyModelShopRequest) {
            BrandModelList response = new BrandModelList();
            response.parse(content);
            // Applies only when the application's brand has a name and the response has at least
            // one model; the first model is shown.
            if (!StringUtils.isEmpty(MyApplication.getInstance().getBrand().getName()) && response.getBrandModels().size() > 0)
                ((TextView) findViewById(R.id.editText1)).setText(((Brand.SBrand) response.getBrandModels().get(0)).getBrandName() + "-" + ((Brand.SBrand) response.getBrandModels().get(0)).getName());
        } else if (request instanceof OneKeyHelpRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(content);
            // A successful help order opens the order list on POS 1 and closes this screen.
            startActivity(new Intent(this, BeingServedOrderList.class).putExtra("POS", 1));
            finish();
        } else if (request instanceof OneKeyHelpListRequest) {
            FwsOrderListResponse response = new FwsOrderListResponse();
            response.parse(content);
        } else if (request instanceof FwOrderListRequest) {
            ServeOrderListResponse response = new ServeOrderListResponse();
            response.parse(content);
        } else if (request instanceof ServiceInfoRequest) {
            OrderCountResponse response = new OrderCountResponse();
            response.parse(content);
            ((TextView) findViewById(R.id.tv_order_num)).setText(Html.fromHtml(getString(R.string.order_numm, response.getFinished())));
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        // FwsListRequest failures are dropped silently; every other failure goes to the base
        // class.
        if (request instanceof FwsListRequest) {
        } else
            super.onFailure(request, error);

    }

    /**
     * Result of the last facilitator search, replaced as a whole on each response.
     */
    List<Facilitator> facilitators = new ArrayList<>();

    /**
     * Redraws every facilitator marker, then the address marker once address is set (by a
     * successful fix, a map tap or a returned address).
     */
    public void showMarkers(List<Facilitator> facilitators) {
        // Old markers are hidden first; aMap.clear then removes every overlay, including the
        // address pin, which is why that pin is added again at the end.
        clearMarkers();
        if (markers.size() > 0)
            aMap.clear();
        markers.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Facilitator facilitator : facilitators) {
            MarkerOptions markerOptions = new MarkerOptions();
            // An icon is chosen only when serviceTypes holds a single code; with a list such as
            // "1,3,2" no icon is set and the map's default marker is used.
            if ("1".equals(serviceTypes))
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.baoyang));
            else if ("2".equals(serviceTypes))
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.weixiu));
            else if ("3".equals(serviceTypes))
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tuoche));
            // Coordinates are parsed from strings, so a null or non-numeric value throws and stops
            // the redraw.
            markerOptions.position(new LatLng(Double.parseDouble(facilitator.getAddress().getLatitude()), Double.parseDouble(facilitator.getAddress().getLongitude())));
            // The snippet carries the whole facilitator as JSON and the title its street address.
            markerOptions.snippet(JsonUtils.toJson(facilitator));
            markerOptions.title(facilitator.getAddress().getAddress());
            Marker marker = aMap.addMarker(markerOptions);
            markers.add(marker);
            builder.include(marker.getPosition());
        }
        if (address != null) {
            // Copied into the cache Address type because showAddressMarker takes that type.
            com.selnovia.wanyemarket.bean.cache.Address cacheAddress = new com.selnovia.wanyemarket.bean.cache.Address();
            cacheAddress.setName(address.getName());
            cacheAddress.setLongitude(address.getLongitude());
            cacheAddress.setLatitude(address.getLatitude());
            cacheAddress.setAddress(address.getAddress());
            showAddressMarker(cacheAddress);
        }
    }


    //清理附近位置标注
    public void clearMarkers() {
        // Markers are made invisible rather than removed; the caller empties the list.
        Iterator<Marker> iterator = markers.iterator();
        while (iterator.hasNext()) {
            Marker marker = iterator.next();
            if (marker != null) {
                marker.setAlpha(0);
            }
        }
        mapView.invalidate();
    }

    public void initLocator() {
        // Reverse-geocoding results from requestAddress come back through onAddressSelected.
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationCallback(this);
    }

    private void initMyLocationStyle() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // The circle is fully transparent with zero stroke width, so the accuracy ring is not
        // drawn.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.getLocationBitmap(Help.this)));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);//设置圆形的边框粗细
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        // With this source set, enabling the location layer makes the map call activate, which
        // starts the single fix.
        aMap.setLocationSource(this);//设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * Replaces the address pin, opens its info window and animates the camera to zoom 10 over 700
     * ms.
     */
    private void moveToAddress(com.selnovia.wanyemarket.bean.cache.Address address) {
        if (addressMarker != null) {
            addressMarker.remove();
            addressMarker.destroy();
            addressMarker = null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
        LatLng latLng = new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
        markerOptions.position(latLng);
        // A Facilitator is built only to carry the pin's coordinates and, in sellerCode, its name
        // as JSON in the snippet.
        Facilitator facilitator = new Facilitator();
        Address address1 = new Address();
        address1.setLatitude(String.valueOf(latLng.latitude));
        address1.setLongitude(String.valueOf(latLng.longitude));
        facilitator.setAddress(address1);
        facilitator.setSellerCode(address.getName());
        markerOptions.snippet(JsonUtils.toJson(facilitator));
        markerOptions.title(address.getAddress());
        addressMarker = aMap.addMarker(markerOptions);
        addressMarker.showInfoWindow();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 10);
        aMap.animateCamera(cameraUpdate, 700, null);
    }

    /**
     * Unlike moveToAddress, this pin carries no snippet and the camera does not move, so no
     * camera-triggered search follows.
     */
    private void showAddressMarker(com.selnovia.wanyemarket.bean.cache.Address address) {
        if (addressMarker != null) {
            addressMarker.setAlpha(0);
            addressMarker.remove();
            addressMarker.destroy();
            addressMarker = null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
        LatLng latLng = new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
        markerOptions.position(latLng);
        markerOptions.title(address.getAddress());
        addressMarker = aMap.addMarker(markerOptions);
        addressMarker.showInfoWindow();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored entirely.
        if (aMapLocation != null) {
            if (locationListener != null) {
                // The map's listener gets every location, including failed ones, before the error
                // code is checked.
                locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            }
            // Only a zero error code moves the camera and runs the marker, address and search
            // below.
            if (aMapLocation.getErrorCode() == 0) {
                // This camera move, and the animation in moveToAddress, end in
                // onCameraChangeFinish, which may search again from the camera centre.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 9));
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                return;
            }
            com.selnovia.wanyemarket.bean.cache.Address cacheAddress = new com.selnovia.wanyemarket.bean.cache.Address();
            cacheAddress.setName(aMapLocation.getPoiName());
            // The pin title appends the street number, while the address field below stores the
            // address without it.
            cacheAddress.setAddress(aMapLocation.getAddress() + aMapLocation.getStreetNum());
            cacheAddress.setLatitude(String.valueOf(aMapLocation.getLatitude()));
            cacheAddress.setLongitude(String.valueOf(aMapLocation.getLongitude()));
            moveToAddress(cacheAddress);
            // latLng must be set before searchFacilitators, which sends nothing while it is null.
            latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            MyApplication.getInstance().getLogger().log("onLocationChanged latLng - longitude-" + latLng.longitude + " latitude-" + latLng.latitude);
            address = new Address();
            address.setName(aMapLocation.getPoiName());
            address.setLongitude(String.valueOf(aMapLocation.getLongitude()));
            address.setLatitude(String.valueOf(aMapLocation.getLatitude()));
            address.setAddress(aMapLocation.getAddress());
            MyApplication.getInstance().getLogger().log("Help - onLocationChanged");
            searchFacilitators();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The camera centre replaces the fix as the search point, so panning searches around what
        // is on screen.
        latLng = cameraPosition.target;
        MyApplication.getInstance().getLogger().log("Help - onCameraChangeFinish - " + latLng.longitude);
        MyApplication.getInstance().getLogger().log("Help - isMapLoaded -- " + mapLoaded);
        // Both flags are needed: mapLoaded becomes true a second after map load, and dataLoaded
        // after the first list arrives.
        if (mapLoaded && dataLoaded)
            searchFacilitators();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Reverse-geocodes the tapped point; the result arrives in onAddressSelected.
        locationHelper.requestAddress(latLng.latitude, latLng.longitude);
    }

    boolean mapLoaded = false;

    @Override
    public void onMapLoaded() {
        MyApplication.getInstance().getLogger().log("Help - onMapLoaded");
        // The one-second delay keeps camera moves made right after load from starting searches.
        MainHandler.getHandler(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                mapLoaded = true;
            }
        }, 1000);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    float zoomLevel = 16;

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The listener is kept so onLocationChanged can forward fixes to the map.
        locationListener = onLocationChangedListener;
        // The client is created only once per activation; deactivate nulls it so the next activate
        // builds a fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 只是一次定位
            locationOption.setOnceLocation(true);
            // Address data is needed for the POI name and address read in onLocationChanged.
            locationOption.setNeedAddress(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and releases the client; btn_location does nothing until activate runs again.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1://语音
                // Clearing the map makes a new dictation replace the text in editText2 instead of
                // adding to it.
                resultMap.clear();
                setRecognizerParams();
                recognizerDialog.setListener(recognizerListener);
                recognizerDialog.show();
                break;
            case R.id.btn_location:
                // Requests another single fix while a client exists.
                if (locationClient != null)
                    locationClient.startLocation();
                break;
            case R.id.btn_search_fws:
                // Passes the current centre, which may be null before any fix or camera move.
                startActivity(new Intent(this, FindServer.class).putExtra(LatLng.class.getName(), latLng));
                break;
            case R.id.btn_cmt:
                if (checkInput()) {
                    // The first argument is "1" without a facilitator and "2" with one.
                    // Coordinates come from address, which checkInput requires.
                    sendRequest(new OneKeyHelpRequest(facilitator == null ? "1" : "2", facilitator == null ? "" : facilitator.getSellerName(), ((TextView) findViewById(R.id.editText1)).getText().toString(), serviceTypes, ((EditText) findViewById(R.id.editText2)).getText().toString(), address.getLongitude(), address.getLatitude(), ((EditText) findViewById(R.id.editText3)).getText().toString()));
                }
                break;

            case R.id.order_layout:
                // Opens the same order list as after submission, but on POS 2.
                startActivity(new Intent(this, BeingServedOrderList.class).putExtra("POS", 2));
                break;
            case R.id.btn_use_fws:
                startActivity(new Intent(this, MyFacilitatorActivity.class));
                break;
            case R.id.editText1:
                // onActivityResult switches on resultCode, so the model is applied when the result
                // code returned is also 10001.
                startActivityForResult(new Intent(this, BrandListActivity.class).putExtra("isNeedBack", true), 10001);
                break;
        }
    }

    /**
     * Checks model, description, address text, then the address field, and stops at the first
     * failure with one toast; for example an empty editText3 with serviceTypes "3" shows the
     * end-address message.
     */
    public boolean checkInput() {
        boolean flag = true;
        if (TextUtils.isEmpty(((TextView) findViewById(R.id.editText1)).getText().toString())) {
            flag = false;
            showToast("请选择机型");
        } else if (TextUtils.isEmpty(((EditText) findViewById(R.id.editText2)).getText().toString())) {
            flag = false;
            showToast(hintText);
        } else if (TextUtils.isEmpty(((EditText) findViewById(R.id.editText3)).getText().toString())) {
            flag = false;
            if (serviceTypes.equals("3")) {
                showToast("请输入结束地址后再提交！");
            } else
                showToast("请输入地址后再提交！");
        } else if (address == null) {
            flag = false;
            showToast("请选择详细地址");
        }
        return flag;
    }

    /**
     * 听写监听器。
     */
    private RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // The dialog is dismissed after the last result.
            appendSpeechResult(result);
            if (isLast)
                recognizerDialog.dismiss();
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
        }

    };

    /**
     * 初始化监听器。
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };

    /**
     * 拼接语音 结果
     */
    private void appendSpeechResult(RecognizerResult results) {
        // The JSON text is parsed twice: once for the words and once for "sn".
        String text = SpeechJsonParser.parse(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If parsing fails sn stays null; LinkedHashMap accepts a null key, so all such
            // results share one entry.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A repeated sn overwrites its earlier text in place, keeping its original position.
        resultMap.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        // Rebuilds the full text from every entry on each result; entries sn 1 "A" then sn 2 "B"
        // give "AB".
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }
        ((EditText) findViewById(R.id.editText2)).setText(resultBuffer.toString());
    }

    /**
     * 参数设置
     */
    public void setRecognizerParams() {
        // Clearing all parameters first keeps settings from an earlier session from carrying over.
        speechRecognizer.setParameter("params", null);

        speechRecognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        speechRecognizer.setParameter("result_type", "json");
        // 设置语言
        speechRecognizer.setParameter("language", "zh_cn");
        if (chineseLanguage)
            speechRecognizer.setParameter("language", "cn");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer.setParameter("vad_eos", "5000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        speechRecognizer.setParameter("asr_ptt", "1");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        speechRecognizer.setParameter("audio_format", "wav");
        speechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // Releases the recognizer created in initMap.
        if (speechRecognizer != null)
            speechRecognizer.destroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode; data must be non-null for these two codes, or
        // getExtras throws.
        switch (resultCode) {
            case 15:
                Object serializable = data.getExtras().get(com.selnovia.wanyemarket.bean.cache.Address.class.getName());
                com.selnovia.wanyemarket.bean.cache.Address address1 = (com.selnovia.wanyemarket.bean.cache.Address) serializable;
                // A new object replaces any earlier address, so the name from a previous fix is
                // not kept.
                address = new Address();
                address.setLongitude(address1.getLongitude());
                address.setLatitude(address1.getLatitude());
                address.setAddress(address1.getAddress());
                break;
            case 10001:
                Object model = data.getExtras().get(Brand.SBrand.class.getName());
                Brand.SBrand sModel = (Brand.SBrand) model;
                ((TextView) findViewById(R.id.editText1)).setText(sModel.getBrandName() + "-" + sModel.getName());
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddressSelected(com.selnovia.wanyemarket.bean.cache.Address address) {
        // Reuses an existing address object and overwrites all four fields.
        if (this.address == null)
            this.address = new Address();
        this.address.setLatitude(address.getLatitude());
        this.address.setLongitude(address.getLongitude());
        this.address.setAddress(address.getAddress());
        this.address.setName(address.getName());
        // The new centre is used by the next search, but this method neither moves the camera nor
        // starts a search itself.
        latLng = new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
        MyApplication.getInstance().getLogger().log("onResult latLng - longitude-" + latLng.longitude + " latitude-" + latLng.latitude);
        showAddressMarker(address);
    }
}
