/*
 * Builds the signed request for yh_user_shop_order_thop that acts on one refund or return
 * application, named by its id, with the op code choosing the action.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 退款/退货申请操作请求: op 1 withdraws the application, 2 deletes a finished or closed one.
 */
public class CancelRefundRequest extends BaseXmlRequest {
    String refundId = "";
    int op;

    public CancelRefundRequest(String refundId, int op) {
        super();
        this.refundId = refundId;
        this.op = op;
    }

    @Override
    protected void writeBody(XmlSerializer xz) throws Exception {
        super.writeBody(xz);
        xz.attribute(null, "sid", AppConfig.getInstance().getSid());
        xz.attribute(null, "r_key", getRKey() + "");
        xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
        xz.attribute(null, "time", getTime());
        // Hashes sid, time, c_s and r_key joined in that order, unlike the order the attributes
        // are written.
        xz.attribute(null, "checksum", Tools.Digest.hash(AppConfig.getInstance().getSid() + getTime()
                + AppConfig.getInstance().getCs() + getRKey()));
        // The application id travels as torder_id, the same attribute RefundInfoRequest uses, not
        // as order_id.
        xz.attribute(null, "torder_id", refundId);
        xz.attribute(null, "op", String.valueOf(op));
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_thop" + getUrlSuffix();
    }
}
