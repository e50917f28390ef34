/*
 * Builds the cart-list request for yh_user_shop_cart_list; the body holds only the session
 * attributes and their checksum.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 购物车列表请求. The reply is read by {@link com.selnovia.wanyemarket.order.GoodList}.
 */
public class CartLoadRequest extends BaseXmlRequest {

    /** The token is not sent; the session (sid) names the user. */
    public CartLoadRequest(String token) {
        super();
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
    }

    @Override
    protected String getPath() {
        // The endpoint is the fixed name followed by whatever getUrlSuffix supplies.
        return "yh_user_shop_cart_list" + getUrlSuffix();
    }
}
