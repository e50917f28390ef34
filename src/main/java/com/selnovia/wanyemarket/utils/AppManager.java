package com.selnovia.wanyemarket.utils;

import android.app.Activity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/** Holds the one AMap location client the provider screens share. */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private AMapLocationClient locationClient;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts locating with a new client (replacing any running one); fixes, or the error the
     * client reports, go to the listener until {@link #stopLocation()}.
     */
    public void startLocation(Activity activity, AMapLocationListener listener) {
        stopLocation();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        locationClient.setLocationListener(listener);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    /** Stops and releases the location client, if one runs. */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /** Releases what the manager holds (the location client). */
    public void release() {
        stopLocation();
    }

    /** Same as {@link #release()}: the manager keeps no activities, only the location client. */
    public void finishAll() {
        release();
    }
}
