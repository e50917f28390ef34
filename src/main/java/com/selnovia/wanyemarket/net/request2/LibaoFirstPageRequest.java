/*
 * Builds the XML body for the yh_user_libao_list path, the same path LibaoListRequest uses. It
 * sends only sid, c_s and start_id, with a fixed sum of 10, and has no county_id or checksum.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　礼包第一页接口
 */

public class LibaoFirstPageRequest extends BaseXmlRequest {

    int startId;

    public LibaoFirstPageRequest(int startId) {
        this.startId=startId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());

        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

        serializer.attribute(null, "start_id", String.valueOf(startId));
        // The page size is always 10; startId alone selects which page is requested.
        serializer.attribute(null, "sum", "10");

    }

    @Override
    protected String getPath() {
        return "yh_user_libao_list" + getUrlSuffix();
    }
}
