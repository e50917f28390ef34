package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 购物车删除请求: removes the cart entries whose ids are joined with commas in ids; "0" empties
 * the whole cart.
 */
public class CartUpdateRequest extends BaseXmlRequest {
    String ids = "";

    /** The token is not sent; the session (sid) names the user. */
    public CartUpdateRequest(String ids, String token) {
        super();
        this.ids = ids;
    }

    @Override
    protected void writeBody(XmlSerializer xz) throws Exception {
        super.writeBody(xz);
        xz.attribute(null, "sid", AppConfig.getInstance().getSid());
        xz.attribute(null, "r_key", getRKey() + "");
        xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
        xz.attribute(null, "time", getTime());
        xz.attribute(null, "checksum", Tools.Digest.hash(AppConfig.getInstance().getSid() + getTime()
                + AppConfig.getInstance().getCs() + getRKey()));
        xz.attribute(null, "ids", ids);
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_cart_update" + getUrlSuffix();
    }
}
