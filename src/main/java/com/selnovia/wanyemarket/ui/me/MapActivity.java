/*
 * Lets the user choose an address on an AMap map and returns it to the caller. Three sources feed
 * the shared address: text typed in the search box, geocoded through GeocodeSearch 2 seconds after
 * typing stops; map taps, whose coordinates go to a LocationHelper; and a one-shot device fix from
 * AMapLocationClient, which this class supplies to the map as its LocationSource. Each source ends
 * in showAddress, which draws one marker and may rewrite the box, while searchEnabled and
 * waitingLocation keep these paths from retriggering or overriding each other. The right button
 * settles the final address and finishes with result code 15.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.map.AddressSearch;
import com.selnovia.wanyemarket.utils.map.GeocodeSearch;
import com.selnovia.wanyemarket.utils.map.LocationHelper;
import com.selnovia.wanyemarket.utils.MainHandler;
import com.selnovia.wanyemarket.utils.StringUtils;

import java.io.IOException;

import org.cj.util.PreferenceHelper;
import org.cj.http.protocol.HttpRequest;

public class MapActivity extends Base implements TextWatcher, View.OnClickListener, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener,
        AMap.OnMapLoadedListener, LocationSource, AddressSearch.OnAddressSelectListener, GeocodeSearch.GeocodeListener, LocationHelper.LocationCallback, Runnable {

    /**
     * Builds the marker's bubble from view_infowindow, showing the snippet that showAddress sets
     * to the address text.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.view_infowindow, null);
        textView.setText(marker.getSnippet());
        return textView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private AMap aMap;
    /**
     * address is the one being edited and returned. locatedAddress is set from the first successful
     * location fix only and never replaced after that.
     */
    Address address, locatedAddress;
    MapView mapView;
    Marker addressMarker;
    LocationHelper reverseGeocoder;
    GeocodeSearch geocoder;
    BitmapDescriptor markerIcon;
    EditText searchEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_baidumap;
    }

    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
     * while it is set.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("地址");
        setRightButton(R.string.btn_ok);
        address = new Address();
        // The caller may pass a starting address and three flags; each flag stays false when its
        // extra is absent.
        if (getIntent().hasExtra(Address.class.getName())) address = (Address) getIntent().getExtras().get(Address.class.getName());
        if (getIntent().hasExtra("isNeedDetail")) needDetail = getIntent().getExtras().getBoolean("isNeedDetail", false);
        if (getIntent().hasExtra("isorder")) isOrder = getIntent().getExtras().getBoolean("isorder", false);
        if (getIntent().hasExtra("isNeedLoc")) needLocation = getIntent().getExtras().getBoolean("isNeedLoc", false);
        searchEdit = (EditText) findViewById(R.id.tv_search);
        searchEdit.addTextChangedListener(this);
        // The watcher is already attached, so setting the saved text here runs onTextChanged at
        // once: it copies the text into address and schedules a geocode, which also sends the
        // branch at the bottom of initView down its else path.
        if (needLocation) {
            String loc = PreferenceHelper.getInstance().getString("USER_LOCAION");
            if (!StringUtils.isEmpty(loc)) searchEdit.setText(loc);
            else needLocation = false;
        }
        searchEdit.setSelection(searchEdit.getText().toString().length());
        mapView = (MapView) findViewById(R.id.bmapView);
        // The MapView gets the activity lifecycle calls: onCreate here, and onResume, onPause and
        // onDestroy in the overrides below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        reverseGeocoder = new LocationHelper(this);
        geocoder = new GeocodeSearch();
        aMap.setOnMapClickListener(this);
        reverseGeocoder.setLocationCallback(this);
        geocoder.setGeocodeListener(this);
        aMap.setOnMapLoadedListener(this);
        // This activity is registered after the anonymous adapter above, so its getInfoWindow is
        // the one in place.
        aMap.setInfoWindowAdapter(this);
        aMap.setLocationSource(this);
        // Enabling the location layer makes the map call activate on this LocationSource, which
        // starts the fix.
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Both colours have alpha 0, so the accuracy circle around the location icon is invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);

        // With no address text, the first fix becomes the address shown; otherwise the given text
        // goes into the box with the watcher detached, so no geocode is scheduled for it.
        if (TextUtils.isEmpty(address.getAddress())) {
            waitingLocation = true;
        } else {
            searchEdit.removeTextChangedListener(this);
            searchEdit.setText(address.getAddress());
            showAddress(address, true);
            searchEdit.addTextChangedListener(this);
        }

        findViewById(R.id.imageButton).setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only warns when Done is pressed on an empty box; returning false leaves the
                // keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE && TextUtils.isEmpty(searchEdit.getText().toString())) {
                    showToast("输入搜索的地址");
                }
                return false;
            }
        });


    }

    /**
     * While true, showAddress draws no marker, and the next successful fix is shown once it
     * arrives.
     */
    boolean waitingLocation = false;
    Handler handler = new Handler();
    boolean needDetail = false;
    boolean isOrder = false;
    boolean needLocation = false;

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        // Falls back to the device fix when the address has no text or no longitude; without a
        // fix the user is asked for the place again.
        if (TextUtils.isEmpty(address.getAddress()) || TextUtils.isEmpty(address.getLongitude())) {
            if (locatedAddress == null) {
                showToast("请重新输入位置");
                return;
            }
            address = locatedAddress;
        }
        // Without detail, the full text is kept in address_, address keeps only the part after the
        // city and district, and the name is cleared.
        if (!needDetail) {
            String str = stripRegionPrefix(address.getAddress());
            address.setAddress_(address.getAddress());
            address.setAddress(str);
            address.setName("");
        }
        if (isOrder) {
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                address.setAddress(searchEdit.getText().toString());
            }
        }
        // The box text is what callers show and send; an emptied box keeps the address chosen above.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            address.setAddress(searchEdit.getText().toString());
        }

        // Result code 15 carries the chosen address under the Address class's full name.
        setResult(15, new Intent().putExtra(Address.class.getName(), address));
        finish();
    }

    /**
     * Drops the leading city and district (or county) part of an address.
     */
    public String stripRegionPrefix(String str) {
        // Example: "A市B区C" becomes "C", "A市B县C" also becomes "C", and "A市C" becomes "C". Nothing
        // changes when 市 is missing, first or last. A 区 or 县 is looked up anywhere in the string,
        // not only after 市.
        if (str.indexOf("市") > 0 && str.length() > (str.indexOf("市") + 1))
            if (str.indexOf("区") > 0 && str.length() > (str.indexOf("区") + 1))
                str = str.substring(str.indexOf("区") + 1, str.length());
            else if (str.indexOf("县") > 0 && str.length() > (str.indexOf("县") + 1))
                str = str.substring(str.indexOf("县") + 1, str.length());
            else
                str = str.substring(str.indexOf("市") + 1, str.length());

        return str;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a geocode still pending from onTextChanged, so run does not fire after the map is
        // gone.
        handler.removeCallbacks(this);
        if (mapView != null) mapView.onDestroy();
        // Non-empty box text is saved under the key read in initView when isNeedLoc is set;
        // putString may throw IOException, which is only logged.
        if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
            try {
                PreferenceHelper.getInstance().putString("USER_LOCAION", searchEdit.getText().toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    void showAddress(Address addr, boolean isShowText) {
        // With no text, the call does nothing and the old marker stays.
        if (TextUtils.isEmpty(addr.getAddress())) return;
        clearMarker();
        // The old marker is already removed, so without coordinates, or while waitingLocation is
        // true, the map ends with no marker. Non-numeric coordinate strings make parseDouble
        // throw.
        if (!TextUtils.isEmpty(addr.getLatitude()) && !TextUtils.isEmpty(addr.getLongitude()) && !waitingLocation) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
            LatLng latLng = new LatLng(Double.parseDouble(addr.getLatitude()), Double.parseDouble(addr.getLongitude()));
            markerOptions.position(latLng);
            markerOptions.snippet(addr.getAddress());
            markerOptions.title(addr.getName());
            addressMarker = aMap.addMarker(markerOptions);
            addressMarker.showInfoWindow();
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 14);
            aMap.animateCamera(cu, 700, null);
            // keep the text change from triggering a new search
            searchEnabled = false;
            if (isShowText) {
                searchEdit.setText(addr.getAddress());
                searchEdit.setSelection(addr.getAddress().length());
            }
            // The flag is turned back on 500 ms later through MainHandler rather than handler, so
            // onDestroy's removeCallbacks does not cancel it.
            MainHandler.getInstance(this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEnabled = true;
                }
            }, 500);

        }
    }

    boolean searchEnabled = true;

    void clearMarker() {
        if (addressMarker != null) {
            addressMarker.remove();
            addressMarker.destroy();
            addressMarker = null;
        }
    }

    @Override
    public void onAddressSearched(Address addr) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideKeyboard();
        // Only the coordinates are handed over here; the result arrives later through one of this
        // activity's callbacks.
        reverseGeocoder.reverseGeocode(latLng.latitude, latLng.longitude);
    }

    @Override
    public void onAddressSelected(Address addr) {
        // The selected address replaces the object outright, and clearing waitingLocation stops
        // the first fix from overriding it.
        address = addr;
        waitingLocation = false;
        showAddress(address, true);
    }

    @Override
    public void onResponse(HttpRequest request, String result) throws Exception {
        super.onResponse(request, result);
        // Any reply reaching here finishes with RESULT_OK and the address with its name cleared,
        // not with code 15.
        showToast(true, "修改成功");
        address.setName("");
        setResult(RESULT_OK, new Intent().putExtra(Address.class.getName(), address));
        finish();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener locationChangedListener) {
        locationListener = locationChangedListener;
        startLocation();
    }

    void startLocation() {
        // The client is built once per activation; deactivate destroys it and sets it to null, so
        // the next startLocation builds a new one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置高精度定位模式
            locationOption.setOnceLocation(true);// 只定位一次
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
        hideKeyboard();
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationListener != null && aMapLocation != null) {
            locationListener.onLocationChanged(aMapLocation);
            // Every fix is forwarded to the map, but locatedAddress is filled only from the first
            // fix with error code 0; its text is the address with the street number appended.
            if (locatedAddress == null && aMapLocation.getErrorCode() == 0) {
                locatedAddress = new Address();
                locatedAddress.setName(aMapLocation.getPoiName());
                locatedAddress.setAddress(aMapLocation.getAddress() + aMapLocation.getStreetNum());
                locatedAddress.setLatitude(String.valueOf(aMapLocation.getLatitude()));
                locatedAddress.setLongitude(String.valueOf(aMapLocation.getLongitude()));
                // Shown only when the fix was asked for, either by initView with no text or by the
                // locate button.
                if (waitingLocation) {
                    waitingLocation = false;
                    showLocatedAddress();
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Draws the marker for whatever address holds once the map has loaded.
        showAddress(address, true);
    }

    @Override
    public void onGeocodeResult(Address addr) {
        // Only the coordinates are copied onto address; its text stays what the user typed, and
        // the box is left alone.
        address.setLatitude(addr.getLatitude());
        address.setLongitude(addr.getLongitude());
        showAddress(addr, false);
        // Cleared after showAddress, so a result arriving while a fix is still awaited draws no
        // marker.
        waitingLocation = false;
    }

    @Override
    public void onLocationError() {
        showToast("请重新输入位置");
        clearMarker();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While a marker update has switched searching off, text changes leave address untouched.
        // Example: typing three letters quickly cancels each pending run and geocodes once, 2
        // seconds after the last letter.
        if (searchEnabled) {
            address.setAddress(searchEdit.getText().toString());
            handler.removeCallbacks(this);
            if (TextUtils.isEmpty(s)) {
                clearMarker();
            } else {
                // geocode the typed address once typing pauses
                handler.postDelayed(this, 2000);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // The locate button recentres on the stored fix and fills the box from it only when the
        // box is empty; with no fix yet, it asks for one and waits to show it.
        if (locatedAddress != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(locatedAddress.getLatitude()), Double.parseDouble(locatedAddress.getLongitude())), 14);
            aMap.animateCamera(cu, 700, null);
            if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                showLocatedAddress();
            }
        } else {
            waitingLocation = true;
            startLocation();
        }
    }

    @Override
    public void run() {
        // Geocodes the text that address holds when the delay ends, not when the run was
        // scheduled.
        geocoder.geocodeAddress(this, address.getAddress());
    }

    void showLocatedAddress() {
        // address itself is not changed here; if its text stays empty, the right button falls back
        // to locatedAddress.
        searchEdit.removeTextChangedListener(this);
        showAddress(locatedAddress, true);
        searchEdit.addTextChangedListener(this);
    }

}
