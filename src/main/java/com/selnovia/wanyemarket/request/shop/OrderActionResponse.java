/*
 * Builds the signed return and refund application sent to yh_user_shop_order_th. writeBody writes
 * the session attributes and checksum, then order_id, op and way on the root, then three child
 * elements in a fixed order: goodslist with one goods entry per good, des holding the reason as
 * text, and img_list with one img per photo path.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货退款申请请求 (op 3): the checked goods with their refund quantities, the uploaded photo
 * paths, the reason and the refund way (1 wallet, 2 back to the paying account).
 */
public class OrderActionResponse extends BaseXmlRequest {
    String orderId = "";
    /**
     * The constructor replaces this with the caller's list by reference, so changes the caller
     * makes before the body is written appear in the request.
     */
    List<Good> goods = new ArrayList<Good>();
    List<String> photos = new ArrayList<String>();
    int op;
    String reason = "";
    int way;

    public OrderActionResponse(String orderId, List<Good> goods, List<String> photos, int op, String reason, int way) {
        super();
        this.orderId = orderId;
        this.goods = goods;
        this.photos = photos;
        this.op = op;
        this.reason = reason;
        this.way = way;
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
        xz.attribute(null, "order_id", orderId);
        xz.attribute(null, "op", String.valueOf(op));
        // way is sent as a decimal string; the constructor does not check that it is 1 or 2.
        xz.attribute(null, "way", String.valueOf(way));
        xz.startTag(null, "goodslist");
        // Each entry sends the good's id with its refund_sum, not its buy_sum; for example, two
        // goods with refund sums 1 and 3 give two goods elements with sum "1" and "3". An empty
        // list still writes an empty goodslist.
        for (Good good : goods) {
            xz.startTag(null, "goods");
            xz.attribute(null, "id", good.getId());
            xz.attribute(null, "sum", String.valueOf(good.getRefund_sum()));
            xz.endTag(null, "goods");
        }
        xz.endTag(null, "goodslist");
        // All root attributes are written above this point because an XmlSerializer only accepts
        // attributes directly after the start tag they belong to.
        xz.startTag(null, "des");
        // The reason goes as element text here, whereas CancelOrderRequest sends it as a des
        // attribute.
        xz.text(reason);
        xz.endTag(null, "des");
        xz.startTag(null, "img_list");
        // An empty photo list still writes an empty img_list element.
        for (String photo : photos) {
            xz.startTag(null, "img");
            xz.text(photo);
            xz.endTag(null, "img");
        }
        xz.endTag(null, "img_list");
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_th" + getUrlSuffix();
    }
}
