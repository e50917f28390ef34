/*
 * Static registry that calls onStateChanged on each registered ServiceStateListener in
 * registration order whenever notifyStateChanged runs. A listener that is already registered is
 * not added again.
 */
package com.selnovia.wanyemarket.ui.service;

import java.util.ArrayList;
import java.util.List;

public class ServiceStateRegistry {

    private static List<ServiceStateListener> listeners = new ArrayList<>();


    public static void notifyStateChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ServiceStateListener listen = listeners.get(i);
            // Null entries are skipped here, because register does not reject null and could store
            // one.
            if (listen != null) {
                listen.onStateChanged();
            }
        }
    }


    public static void register(ServiceStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    public static void unregister(ServiceStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    public interface ServiceStateListener {
        void onStateChanged();
    }
}
