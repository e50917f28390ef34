/*
 * Builds the XML body for a paged call on the yh_user_libao_list path. It writes sid and c_s from
 * AppConfig, then the caller's start_id, sum and county_id. Unlike LibaoFirstPageRequest, the page
 * size and county are supplied by the caller.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　礼包列表接口
 */

public class LibaoListRequest extends BaseXmlRequest {
    int startId;
    int sum;


    /**
     * 县ID
     */
    String countyId;

    public LibaoListRequest(int startId, int sum, String countyId) {
        this.startId = startId;
        this.sum = sum;
        this.countyId = countyId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        // Runs first so that the attributes below attach to the element left open by the base
        // class.
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());

        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

        serializer.attribute(null, "start_id", String.valueOf(startId));
        // sum is sent in decimal exactly as passed, with no bounds check.
        serializer.attribute(null, "sum", String.valueOf(sum));
        serializer.attribute(null, "county_id", countyId);

    }

    @Override
    protected String getPath() {
        return "yh_user_libao_list" + getUrlSuffix();
    }
}
