/*
 * Builds the signed order-operation request for yh_user_shop_order_op: session attributes and
 * checksum, then the order id, the op code and the reason.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单操作请求: op 1 cancels the order (des = the reason; a paid order is refunded), 2 deletes a closed order,
 * 3 confirms receipt.
 */
public class CancelOrderRequest extends BaseXmlRequest {
    String orderId = "";
    int op;
    String reason = "";

    public CancelOrderRequest(String orderId, int op, String reason) {
        super();
        this.orderId = orderId;
        this.op = op;
        this.reason = reason;
    }

    @Override
    protected void writeBody(XmlSerializer xz) throws Exception {
        super.writeBody(xz);
        xz.attribute(null, "sid", AppConfig.getInstance().getSid());
        xz.attribute(null, "r_key", getRKey() + "");
        xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
        xz.attribute(null, "time", getTime());
        // The checksum input joins sid, time, c_s and r_key in that order, which is not the order
        // the attributes are written in.
        xz.attribute(null, "checksum", Tools.Digest.hash(AppConfig.getInstance().getSid() + getTime()
                + AppConfig.getInstance().getCs() + getRKey()));
        xz.attribute(null, "order_id", orderId);
        xz.attribute(null, "op", String.valueOf(op));
        // des is written for every op, not only for a cancel.
        xz.attribute(null, "des", reason);
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_op" + getUrlSuffix();
    }
}
