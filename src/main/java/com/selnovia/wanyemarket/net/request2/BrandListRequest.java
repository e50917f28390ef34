/*
 * Builds the signed XML body for a brand search. It writes the common sid, r_key, c_s and time
 * attributes, then a checksum over sid, time, c_s and r_key, then the search keyword given to the
 * constructor as the search attribute.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　品牌列表搜索接口
 */

public class BrandListRequest extends BaseXmlRequest {

    /**
     * 搜索关键字
     */
    String searchKey = "";

    public BrandListRequest(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        // Runs first so that the attributes below attach to the element the base class leaves
        // open.
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));
        serializer.attribute(null, "search", searchKey);

    }

    @Override
    protected String getPath() {
        // The path is a fixed literal; unlike most requests in this package it does not append
        // getUrlSuffix().
        return "yh_user_pinpailist_1_1.do";
    }
}
