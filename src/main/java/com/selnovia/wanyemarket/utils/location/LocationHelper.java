package com.selnovia.wanyemarket.utils.location;

import android.app.Activity;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.selnovia.wanyemarket.bean.cache.Address;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns map coordinates into an address (reverse geocoding) with the platform
 * {@link Geocoder}, off the main thread; the answer comes back on the main thread. Where the
 * platform has no geocoder or finds no address, no address is reported (only the error hook runs).
 */
public class LocationHelper {

    /** Receives the address found for the requested point. */
    public interface LocationCallback {
        void onAddressSelected(Address address);
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationCallback callback;

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void requestAddress(double latitude, double longitude) {
        requestAddress(latitude, longitude, null);
    }

    /**
     * As {@link #requestAddress(double, double)}; {@code onError} (may be null) runs on the main
     * thread when no address is found.
     */
    public void requestAddress(final double latitude, final double longitude, final Runnable onError) {
        if (!Geocoder.isPresent()) {
            if (onError != null) {
                mainHandler.post(onError);
            }
            return;
        }
        final Geocoder geocoder = new Geocoder(activity.getApplicationContext(), Locale.CHINA);
        new Thread(new Runnable() {
            @Override
            public void run() {
                android.location.Address found = null;
                try {
                    List<android.location.Address> results = geocoder.getFromLocation(latitude, longitude, 1);
                    if (results != null && !results.isEmpty()) {
                        found = results.get(0);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    found = null;
                }
                final Address address = found == null ? null : toAddress(found, latitude, longitude);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (address != null && callback != null) {
                            callback.onAddressSelected(address);
                        } else if (address == null && onError != null) {
                            onError.run();
                        }
                    }
                });
            }
        }, "reverse-geocode").start();
    }

    /** The app's address of a platform address: its first address line, its feature as name. */
    private static Address toAddress(android.location.Address found, double latitude, double longitude) {
        Address address = new Address();
        address.setLatitude(String.valueOf(latitude));
        address.setLongitude(String.valueOf(longitude));
        String line = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : null;
        address.setAddress(line != null ? line : "");
        address.setName(found.getFeatureName() != null ? found.getFeatureName() : "");
        return address;
    }
}
