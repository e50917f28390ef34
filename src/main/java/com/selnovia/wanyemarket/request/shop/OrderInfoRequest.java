/*
 * Requests the details of one shop order. It writes the session id, r_key, c_s, time, a checksum
 * that covers the order id, then order_id. The body matches CustomOrderInfoRequest and only the
 * path differs.
 */
package com.selnovia.wanyemarket.request.shop;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 订单详情请求
 */
public class OrderInfoRequest extends BaseXmlRequest {
    String orderId = "";

    public OrderInfoRequest(String orderId) {
        super();
        this.orderId = orderId;
    }

    @Override
    protected void writeBody(XmlSerializer xz) throws Exception {
        super.writeBody(xz);
        xz.attribute(null, "sid", AppConfig.getInstance().getSid());
        xz.attribute(null, "r_key", getRKey() + "");
        xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
        xz.attribute(null, "time", getTime());
        // The hash input is sid + time + c_s + orderId + r_key. For example, "s1" + "t9" + "3" +
        // "o5" + "7" hashes "s1t93o57". The checksum is built before order_id is written, but it
        // still depends on it.
        xz.attribute(null, "checksum", Tools.Digest.hash(AppConfig.getInstance().getSid() + getTime()
                + AppConfig.getInstance().getCs() + orderId + getRKey()));
        xz.attribute(null, "order_id", orderId);
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_gkc" + getUrlSuffix();
    }

}
