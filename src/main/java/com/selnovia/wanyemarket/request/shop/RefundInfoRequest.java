/*
 * Builds the signed request for yh_user_shop_order_thinfo that fetches the details of one refund
 * or return application, named by torder_id after the session attributes and checksum.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 退款/退货详情请求. The reply is read by {@link com.selnovia.wanyemarket.order.RefundOrderProtocol}.
 */
public class RefundInfoRequest extends BaseXmlRequest {
    String refundId = "";

    public RefundInfoRequest(String refundId) {
        super();
        this.refundId = refundId;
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
        // Same torder_id attribute that CancelRefundRequest uses for the application id.
        xz.attribute(null, "torder_id", refundId);
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_thinfo" + getUrlSuffix();
    }
}
