package com.selnovia.wanyemarket.utils.map;

import android.app.Activity;

import com.selnovia.wanyemarket.bean.cache.Address;

/**
 * The reverse geocoding of {@link com.selnovia.wanyemarket.utils.location.LocationHelper} under the
 * names the map screen uses: the address found goes to the callback's onAddressSelected, a point
 * without an address to its onLocationError.
 */
public class LocationHelper {

    /** Receives the address found for a point, or the failure to find one. */
    public interface LocationCallback extends AddressSearch.OnAddressSelectListener {
        void onLocationError();
    }

    private final com.selnovia.wanyemarket.utils.location.LocationHelper helper;
    private LocationCallback callback;

    public LocationHelper(Activity activity) {
        helper = new com.selnovia.wanyemarket.utils.location.LocationHelper(activity);
        helper.setLocationCallback(new com.selnovia.wanyemarket.utils.location.LocationHelper.LocationCallback() {
            @Override
            public void onAddressSelected(Address address) {
                if (callback != null) {
                    callback.onAddressSelected(address);
                }
            }
        });
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void reverseGeocode(double latitude, double longitude) {
        helper.requestAddress(latitude, longitude, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLocationError();
                }
            }
        });
    }
}
