/*
 * Shows a single Address, passed in the launch intent, as a titled marker on an AMap map and
 * animates the camera to it at zoom 14. The MapView's create, resume, pause and destroy calls are
 * forwarded from the activity lifecycle, as the map view needs.
 */
package com.selnovia.wanyemarket.ui.home;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;

public class ShowLocation extends Base {
  MapView mapView;
  AMap map;
  Marker marker;
  Address address;

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);

    setBackNavigation();
    setToolbarTitle("地图");
    mapView = (MapView) findViewById(R.id.bmapView);
    // onCreate must receive the saved state before getMap is called.
    mapView.onCreate(savedInstanceState);
    map = mapView.getMap();
    map.getUiSettings().setZoomControlsEnabled(false);

    // The extra is stored under the Address class name and must be present; otherwise getExtras or
    // the later field reads fail.
    address = (Address) getIntent().getExtras().get(Address.class.getName());

    showMarker();

  }

  @Override public int getLayoutId() {
    return R.layout.activity_show_location;
  }

  @Override protected void onResume() {
    super.onResume();
    if (mapView != null) {
      mapView.onResume();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mapView != null) {
      mapView.onDestroy();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (mapView != null) {
      mapView.onPause();
    }
  }

  void showMarker() {
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));

    // Latitude and longitude are stored as strings; Double.parseDouble throws for text that is not
    // a number and for null.
    LatLng latLng = new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
    markerOptions.position(latLng);
    markerOptions.snippet(address.getAddress());
    markerOptions.title(address.getName());
    marker = map.addMarker(markerOptions);
    CameraUpdate u =
        CameraUpdateFactory.newLatLngZoom(latLng, 14f);
    // The camera moves over 700 ms, with no callback when the animation ends.
    map.animateCamera(u, 700, null);
  }
}
