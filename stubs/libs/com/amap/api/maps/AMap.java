// Stand-in for the AMap map SDK (com.amap.api.maps.AMap): the map controller of a MapView. It
// keeps markers, the camera and the my-location fix in memory for the stand-in MapView to draw,
// reports "map loaded" once, camera moves to its camera listener and taps to its click listener,
// and activates the app's LocationSource when my-location is enabled. There are no tiles.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /** Locate once and move the camera to the fix. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    /** The SDK's default camera: Beijing, zoom 10. */
    CameraPosition camera = new CameraPosition(new LatLng(39.904989, 116.405285), 10f, 0f, 0f);
    Location myLocation;
    MyLocationStyle myLocationStyle = new MyLocationStyle();

    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean located;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // A failed AMap fix carries an error code and no position.
                    if (location == null || (location instanceof AMapLocation
                            && ((AMapLocation) location).getErrorCode() != 0)) {
                        return;
                    }
                    myLocation = location;
                    if (myLocationType == LOCATION_TYPE_LOCATE && !located) {
                        located = true;
                        moveCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom));
                    }
                    view.invalidate();
                }
            };

    AMap(MapView view) {
        this.view = view;
        // Nothing to download, so the map counts as loaded once the current message is handled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public final void clear() {
        markers.clear();
        view.invalidate();
    }

    public final void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom, camera.tilt, camera.bearing);
        view.invalidate();
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /** Moves at once (no animation); the callback, if any, hears onFinish. */
    public final void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public final void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != null) {
            locationSource.deactivate();
            sourceActive = false;
        }
        locationSource = source;
        updateLocationSource();
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    public final void setMyLocationType(int type) {
        myLocationType = type;
    }

    public final void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** A tap on the map view at a point already turned into coordinates. */
    void onTap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /** MapView.onDestroy: stop locating and drop pending callbacks. */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (sourceActive && locationSource != null) locationSource.deactivate();
        sourceActive = false;
    }

    private void updateLocationSource() {
        if (locationSource == null) return;
        if (myLocationEnabled && !sourceActive) {
            sourceActive = true;
            locationSource.activate(myLocationListener);
        } else if (!myLocationEnabled && sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
