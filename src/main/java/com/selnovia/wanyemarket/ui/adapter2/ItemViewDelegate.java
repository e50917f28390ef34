package com.selnovia.wanyemarket.ui.adapter2;

/**
 * item布局
 */
public interface ItemViewDelegate<T>{
    /**
     * 返回布局Id
     */
    int getLayoutId();

    /**
     * 判断是否为该类型
     */
    boolean isForViewType(T item, int position);

    /**
     * 数据展示处理
     */
    void convert(ViewHolder holder, T t, int position);

}
