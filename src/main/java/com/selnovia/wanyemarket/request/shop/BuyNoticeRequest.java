/*
 * Sends a purchase notification for an order with an op code, a payment type, the total price and
 * the order id. It also writes r_key, time and a checksum that covers an encrypted form of the
 * price. The path is a fixed base name plus getUrlSuffix.
 */
package com.selnovia.wanyemarket.request.shop;

import org.cj.util.Crypto;
import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 购买通知请求
 */
public class BuyNoticeRequest extends BaseXmlRequest {
    String orderId = "";
    String totalPrice = "";
    String extraNote = "";
    int op;
    int payType;

    public BuyNoticeRequest(int op, String orderId, String totalPrice, int payType, String extraNote) {
        super();
        this.op = op;
        this.orderId = orderId;
        this.totalPrice = totalPrice;
        this.payType = payType;
        this.extraNote = extraNote;
    }

    @Override
    protected void writeBody(XmlSerializer xz) throws Exception {
        super.writeBody(xz);
        xz.attribute(null, "sid", AppConfig.getInstance().getSid());
        xz.attribute(null, "r_key", getRKey() + "");
        xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
        xz.attribute(null, "time", getTime());
        xz.attribute(null, "op", String.valueOf(op));
        xz.attribute(null, "pay_type", String.valueOf(payType));
        xz.attribute(null, "totalprice", totalPrice);
        xz.attribute(null, "order_id", orderId);
        // The checksum joins sid, the total price encrypted by Crypto.encrypt with a fixed key,
        // orderId, time, c_s and r_key, then hashes the result. The totalprice attribute itself is
        // sent as plain text, so only the checksum depends on the encrypted form.
        xz.attribute(
                null,
                "checksum",
                Tools.Digest.hash(AppConfig.getInstance().getSid() + Crypto.encrypt(totalPrice, "CHANGEME") + orderId
                        + getTime() + AppConfig.getInstance().getCs() + getRKey()));
    }

    @Override
    protected String getPath() {
        // The path comes from a fixed base name followed by getUrlSuffix. The .do file requests in
        // this set use full literal paths instead.
        return "yh_user_shop_order_buynotice" + getUrlSuffix();
    }

}
