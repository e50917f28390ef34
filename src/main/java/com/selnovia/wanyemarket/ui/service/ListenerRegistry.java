/*
 * Keeps one static list of listeners shared across the whole process. register adds a listener
 * only if it is not already present, unregister removes it only if present, and notifyListeners
 * calls onEvent on each one in the order they were registered.
 */
package com.selnovia.wanyemarket.ui.service;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听事件登记器
 */
public class ListenerRegistry {
    /**
     * 定义一个事件接口
     */
    public static interface Listener {
        /**
         * 当事件发生
         */
        void onEvent();
    }
    /**
     * 保存实现类接口的容器
     */
    private static List<Listener> listeners = new ArrayList<Listener>();
    /**
     * 注册监听器实例
     *
     * @param listener
     */
    public static void register(Listener listener) {
        // 如果当前类没有被注册
        if (!listeners.contains(listener)) {
            // contains compares with equals, so registering the same instance twice still leaves a
            // single entry.
            listeners.add(listener);
        }
    }
    /**
     * 取消注册监听器实例
     *
     * @param listener
     */
    public static void unregister(Listener listener) {
        // 如果当前类已被注册
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
    /**
     * 通知所有监听者 事件发生
     */
    public static void notifyListeners() {
        // The size is re-read on every step, so a listener registered during notification is also
        // called in this same pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent();
        }
    }

}
