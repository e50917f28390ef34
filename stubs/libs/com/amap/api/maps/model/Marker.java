// Stand-in for the AMap map SDK (com.amap.api.maps.model.Marker): a point placed on the map by
// AMap.addMarker; the stand-in MapView draws it as a dot, with its title while its info window is
// shown.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final View mapView;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private float alpha = 1f;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker: owner is the map's marker list, mapView the view that draws it. */
    public Marker(MarkerOptions options, List<Marker> owner, View mapView) {
        this.owner = owner;
        this.mapView = mapView;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        mapView.invalidate();
    }

    /** Only one info window is open at a time, as on the real map. */
    public void showInfoWindow() {
        for (Marker m : owner) {
            m.infoWindowShown = false;
        }
        infoWindowShown = true;
        mapView.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
        mapView.invalidate();
    }

    public void destroy() {
        remove();
    }
}
