/*
 * Builds the XML body for a paged list request on the yh_user_huodong path. After the base class
 * writes its part, writeBody adds sid and c_s from AppConfig, model_id from the application's
 * current brand, and the huodong_id, start_id and sum passed to the constructor. The body carries
 * no r_key, time or checksum attributes.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　活动列表接口
 */

public class ActivityListRequest extends BaseXmlRequest {
    private String huodongId;
    /**
     * 起始ID
     */
    int startId;
    /**
     * 总数
     */
    int sum;

    String countyId;


    public ActivityListRequest(String huodongId, String countyId, int startId, int sum) {
        this.huodongId = huodongId;
        this.startId = startId;
        this.sum = sum;
        this.countyId = countyId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        // Must run before the attribute calls below: XmlSerializer accepts attributes only right
        // after a start tag, so they attach to the element the base class leaves open.
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

        // model_id is read when the body is written, not when the request is built, and getBrand()
        // must return a brand by then.
        serializer.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        serializer.attribute(null, "huodong_id", huodongId);
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(sum));

    }

    @Override
    protected String getPath() {
        return "yh_user_huodong" + getUrlSuffix();
    }
}
