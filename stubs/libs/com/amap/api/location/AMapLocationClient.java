// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient). There is no
// location hardware or AMap server here: startLocation delivers, on the main thread, the fix a
// test or the start runner set with setTestLocation, else an AMapLocation carrying
// ERROR_CODE_FAILURE_NOWIFIANDAP. One delivery per startLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static volatile AMapLocation testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) return;
            started = false;
            AMapLocation fix = testLocation;
            if (fix == null) {
                fix = new AMapLocation("lbs");
                fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
                fix.setErrorInfo("定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用");
            } else if (fix.getLocationType() == 0) {
                fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
            }
            listener.onLocationChanged(fix);
        }
    };

    /**
     * Test hook: the fix every client delivers from now on; null (the default) makes them report
     * the no-location error again.
     */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
    }

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
