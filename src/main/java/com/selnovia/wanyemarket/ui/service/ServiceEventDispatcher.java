/*
 * Static registry that passes a facilitator change or a refresh to every registered
 * ServiceEventListener in registration order. register ignores listeners that are already present,
 * and unregister ignores absent ones.
 */
package com.selnovia.wanyemarket.ui.service;

import com.selnovia.wanyemarket.bean.Facilitator;

import java.util.ArrayList;
import java.util.List;

public class ServiceEventDispatcher {

    private static List<ServiceEventListener> listeners = new ArrayList<>();

    public static void register(ServiceEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(ServiceEventListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Every listener receives the same Facilitator instance, and a null argument is passed through
     * unchanged.
     */
    public static void dispatchFacilitator(Facilitator f) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onFacilitatorChanged(f);
        }
    }

    public static void dispatchRefresh() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRefresh();
        }
    }

    public interface ServiceEventListener {

        public void onRefresh();

        public void onFacilitatorChanged(Facilitator facilitator);
    }
}
