/*
 * Requests one page of refund and return applications from yh_user_shop_order_thlist, starting at
 * the caller's startId, with a page size fixed in the request.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

/**
 * 退款/退货列表请求, five at a time from startId. The reply is read by
 * {@link com.selnovia.wanyemarket.order.OrderList}.
 */
public class RefundListRequest extends BaseXmlRequest {
    int startId;

    public RefundListRequest(int startId) {
        super();
        this.startId = startId;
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
        // startId is sent as a decimal string; for example, 0 gives start_id="0".
        xz.attribute(null, "start_id", String.valueOf(startId));
        // The page size is hard-wired to 5, so a caller cannot ask for more per call.
        xz.attribute(null, "sum", "5");
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_thlist" + getUrlSuffix();
    }
}
