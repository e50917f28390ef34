/*
 * Reads order counts by status from the attributes of the response root into one OrderSum, then
 * logs the main counts through the application's logger. Shop order counts and service-order
 * counts (help_*) are stored as strings exactly as received. The only exception is dfh, which
 * defaults to "0".
 */
package com.selnovia.wanyemarket.net.response.account;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.OrderSum;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;

public class OrderSumParser extends ResponseParser {
    /**
     * Created once and filled in place by parse, so getOrderSum returns the same object parse
     * updated.
     */
    OrderSum orderSum = new OrderSum();

    public OrderSumParser() {
    }

    public OrderSum getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(OrderSum orderSum) {
        this.orderSum = orderSum;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        // Missing attributes come back as empty strings, which these setters store unchanged.
        orderSum.setAll(root.getAttribute("all"));
        orderSum.setDfk(root.getAttribute("dfk"));
        // An absent or empty dfh becomes "0", while "4" stays "4"; the other counts get no such
        // default.
        orderSum.setDfh(root.getAttribute("dfh").equals("") ? "0" : root.getAttribute("dfh"));
        orderSum.setDsh(root.getAttribute("dsh"));
        orderSum.setDpj(root.getAttribute("dpj"));
        orderSum.setTksh(root.getAttribute("tksh"));
        //服务订单
        orderSum.setHelp_djd(root.getAttribute("help_djd"));//待接单
        orderSum.setHelp_wwc(root.getAttribute("help_wwc"));//未完成
        orderSum.setHelp_dpj(root.getAttribute("help_dpj"));//待评价

        // The log runs after all setters, so it shows the stored values, including the "0" default
        // for dfh.
        MyApplication.getApp().getLogger().log(
                "dfk = " + orderSum.getDfk() +
                        "\ndfh = " + orderSum.getDfh() +
                        "\ndsh = " + orderSum.getDsh() +
                        "\ndpj = " + orderSum.getDpj() +
                        "\ntksh = " + orderSum.getTksh()
        );
    }
}
