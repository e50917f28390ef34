// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener): receives each
// fix (or error) of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
