/*
 * Keeps a static list of listeners, each added once. notifyRefresh calls every listener in
 * registration order through onLoginStateChanged, which by default calls onRefresh. Because the
 * list is static, each listener stays reachable until it is unregistered.
 */
package com.selnovia.wanyemarket.ui.service;

import java.util.ArrayList;
import java.util.List;

public class RefreshListenerRegistry {

    private static List<RefreshListener> listeners = new ArrayList<>();


    /**
     * contains compares with equals, so a listener equal to one already held is not added again.
     */
    public static void register(RefreshListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    public static void unregister(RefreshListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    /**
     * The index loop reads size on every pass, so a listener added during notification is also
     * called.
     */
    public static void notifyRefresh() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLoginStateChanged();
        }
    }


    public interface RefreshListener {
        void onRefresh();

        /**
         * Called on every notifyRefresh (the user logged in or out); by default it refreshes.
         */
        default void onLoginStateChanged() {
            onRefresh();
        }
    }
}
