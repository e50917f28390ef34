// Stand-in for the AMap map SDK (com.amap.api.maps.model.MyLocationStyle): how the my-location
// dot is drawn. The stand-in map uses only showMyLocation.
package com.amap.api.maps.model;

/**
 * Only showMyLocation can be read back here; the SDK class also has getters for the stroke, fill
 * and icon settings.
 */
public final class MyLocationStyle {
    private int strokeColor;
    private int radiusFillColor;
    private float strokeWidth;
    private BitmapDescriptor icon;
    private boolean showMyLocation = true;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
