/*
 * Builds the signed XML body for the yh_user_goods_mycollectlist call. It writes the common
 * signing attributes (sid, r_key, c_s, time and a checksum over those four), then county_id, the
 * caller's start_id and a fixed sum of 10.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　我的收藏列表接口
 */

public class MyCollectListRequest extends BaseXmlRequest {

    /**
     * 县ID
     */
    String countyId = "";

    /**
     * 起始ID
     */
    int startId;

    String extraRef = "";

    public MyCollectListRequest(String countyId, int startId, String extraRef) {
        this.countyId = countyId;
        this.startId = startId;
        this.extraRef = extraRef;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // The checksum input is sid, time, c_s and r_key in that order. county_id and the paging
        // values are written after it and are not covered.
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        serializer.attribute(null, "county_id", countyId);
        serializer.attribute(null, "start_id", String.valueOf(startId));
        // The page size is always 10, so paging moves only through startId.
        serializer.attribute(null, "sum", "10");
    }

    @Override
    protected String getPath() {
        return "yh_user_goods_mycollectlist" + getUrlSuffix();
    }
}
