// Stand-in for the AMap map SDK (com.amap.api.maps.LocationSource): the app's source of "my
// location" fixes; AMap activates it when my-location is enabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
