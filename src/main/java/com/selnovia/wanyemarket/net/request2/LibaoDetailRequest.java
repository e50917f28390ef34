/*
 * Builds the XML body for the yh_user_libao call. It writes sid and c_s from AppConfig, then the
 * libao_id and county_id passed to the constructor. No r_key, time or checksum is sent.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　礼包详情接口
 */

public class LibaoDetailRequest extends BaseXmlRequest {
    /**
     * 礼包ID
     */
    String libaoId;

    /**
     * 县ID
     */
    String countyId;

    public LibaoDetailRequest(String libaoId, String countyId) {
        this.libaoId = libaoId;
        this.countyId = countyId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        // Must come first so that the attributes below land on the element the base class opened.
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

        // Both ids are written as given; nothing here checks them for null or empty values.
        serializer.attribute(null, "libao_id", libaoId);
        serializer.attribute(null, "county_id", countyId);

    }

    @Override
    protected String getPath() {
        return "yh_user_libao" + getUrlSuffix();
    }
}
