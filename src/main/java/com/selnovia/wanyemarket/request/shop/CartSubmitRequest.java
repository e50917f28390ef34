/*
 * Submits a single good to the shopping cart. After the session id, r_key, c_s, time and checksum,
 * it writes the model id of the application's current brand and the good's shop id, then opens a
 * child goods element with the good's id and buy count.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 购物车提交请求
 */
public class CartSubmitRequest extends BaseXmlRequest {
    /**
     * The default Good is replaced by the constructor argument. The shopId argument is not stored;
     * shop_id comes from the good itself.
     */
    Good good = new Good();

    public CartSubmitRequest(Good good, String shopId) {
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
        // The checksum covers only sid, time, c_s and r_key, so the good id and count are not part
        // of it.
        xz.attribute(null, "checksum", Tools.Digest.hash(AppConfig.getInstance().getSid() + getTime()
                + AppConfig.getInstance().getCs() + getRKey()));
        xz.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());

        xz.attribute(null, "shop_id", good.getShop_id());

        // XmlPull allows attributes only right after startTag, so every attribute meant for the
        // enclosing element has to be written before this line opens goods.
        xz.startTag(null, "goods");
        xz.attribute(null, "id", good.getSp_id());
        xz.attribute(null, "sum", good.getBuy_sum() + "");
        xz.endTag(null, "goods");
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_cart_submit" + getUrlSuffix();
    }

}
