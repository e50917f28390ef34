/*
 * Builds the signed request for yh_user_shop_order_goodslist that fetches the goods of one order,
 * named by order_id after the session attributes and checksum.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单商品列表请求 (for returns and comments). The reply is read by
 * {@link com.selnovia.wanyemarket.order.GoodListProtocol}.
 */
public class OrderGoodsRequest extends BaseXmlRequest {
    String orderId = "";

    public OrderGoodsRequest(String orderId) {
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
        // Checksum over sid, time, c_s and r_key joined in that order.
        xz.attribute(null, "checksum", Tools.Digest.hash(AppConfig.getInstance().getSid() + getTime()
                + AppConfig.getInstance().getCs() + getRKey()));
        // The id is sent exactly as passed to the constructor.
        xz.attribute(null, "order_id", orderId);
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_goodslist" + getUrlSuffix();
    }
}
