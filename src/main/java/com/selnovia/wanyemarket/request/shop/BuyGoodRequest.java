package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 购物车数量修改请求: sets the quantity of one cart entry to the good's buy_sum. The good is a
 * cart row, so its id is the cart entry's id and sp_id the goods id.
 */
public class BuyGoodRequest extends BaseXmlRequest {
    Good good = new Good();

    /** The token is not sent; the session (sid) names the user. */
    public BuyGoodRequest(Good good, String token) {
        super();
        this.good = good;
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
        xz.startTag(null, "goods");
        xz.attribute(null, "id", good.getId());
        xz.attribute(null, "sp_id", good.getSp_id());
        xz.attribute(null, "sum", good.getBuy_sum() + "");
        xz.endTag(null, "goods");
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_cart_buy" + getUrlSuffix();
    }
}
