/*
 * Each geocodeAddress call checks its input on the caller's thread, then starts a new thread that
 * asks for one match and builds an Address from the typed text and the match's coordinates. That
 * Address is posted to the main looper. The listener field is read only when the post runs, so
 * whichever listener is set then receives it. Calls are independent, and several in flight may
 * finish in any order.
 */
package com.selnovia.wanyemarket.utils.map;

import android.content.Context;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.selnovia.wanyemarket.bean.cache.Address;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the coordinates of typed address text (geocoding) with the platform {@link Geocoder}, off
 * the main thread. Only a found place is reported; text the platform cannot place is not.
 */
public class GeocodeSearch {

    /** Receives the typed text with the coordinates found for it. */
    public interface GeocodeListener {
        void onGeocodeResult(Address address);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GeocodeListener listener;

    public void setGeocodeListener(GeocodeListener listener) {
        this.listener = listener;
    }

    public void geocodeAddress(Context context, final String text) {
        // Null, empty or whitespace-only text such as "  " returns before any thread starts, as
        // does a platform without a geocoder, and nothing is reported.
        if (text == null || text.trim().length() == 0 || !Geocoder.isPresent()) {
            return;
        }
        final Geocoder geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        new Thread(new Runnable() {
            @Override
            public void run() {
                android.location.Address found = null;
                try {
                    List<android.location.Address> results = geocoder.getFromLocationName(text, 1);
                    // Both coordinate checks are needed because a platform Address can lack them,
                    // and getLatitude or getLongitude on such a result throws.
                    if (results != null && !results.isEmpty() && results.get(0).hasLatitude()
                            && results.get(0).hasLongitude()) {
                        found = results.get(0);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    found = null;
                }
                if (found == null) {
                    return;
                }
                final Address address = new Address();
                // The typed text, not the platform's address line, is kept as the address.
                address.setAddress(text);
                address.setLatitude(String.valueOf(found.getLatitude()));
                address.setLongitude(String.valueOf(found.getLongitude()));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeResult(address);
                        }
                    }
                });
            }
        }, "geocode").start();
    }
}
