package com.selnovia.wanyemarket.net.response.me;

import com.selnovia.wanyemarket.bean.OrderSum;
import com.selnovia.wanyemarket.net.response.account.OrderSumParser;

/**
 * The order counts of the Me tab (reply of yh_order_getlistsum); {@link OrderSumParser} under the
 * name MeFragment reads it by.
 */
public class OrderCountResp extends OrderSumParser {

    public OrderSum getCount() {
        return getOrderSum();
    }
}
