/*
 * Requests a page of shop orders. It writes the session id, r_key, c_s, time and a checksum, then
 * a status code, a search key, the start id and the number of orders to return.
 */
package com.selnovia.wanyemarket.request.shop;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 订单列表请求
 */
public class OrderListRequest extends BaseXmlRequest {
    String searchKey = "";
    int startId;// 起始id
    int sum;// 请求数量
    int status;// 状态

    /**
     * The parameters come in the order startId, status, searchKey, sum, which differs from the
     * field order. Since startId, status and sum are all ints, a call that mixes up positions
     * still compiles.
     */
    public OrderListRequest(int startId, int status, String searchKey, int sum) {
        super();
        this.startId = startId;
        this.status = status;
        this.searchKey = searchKey;
        this.sum = sum;
    }

    @Override
    protected void writeBody(XmlSerializer xz) throws Exception {
        super.writeBody(xz);
        xz.attribute(null, "sid", AppConfig.getInstance().getSid());
        xz.attribute(null, "r_key", getRKey() + "");
        xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
        xz.attribute(null, "time", getTime());
        // The checksum covers only the session values (sid + time + c_s + r_key). The status,
        // search key and paging fields written below are not included in it.
        xz.attribute(null, "checksum", Tools.Digest.hash(AppConfig.getInstance().getSid() + getTime()
                + AppConfig.getInstance().getCs() + getRKey()));
        xz.attribute(null, "status", String.valueOf(status));
        xz.attribute(null, "search_key", searchKey);
        xz.attribute(null, "start_id", String.valueOf(startId));
        xz.attribute(null, "sum", String.valueOf(sum));
    }

    @Override
    protected String getPath() {
        return "yh_user_shop_order_list" + getUrlSuffix();
    }

}
