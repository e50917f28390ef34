/*
 * Builds the signed XML body for a paged call on the yh_user_tuangou_list path. It writes the
 * common signing attributes, model_id from the current brand, and the caller's start_id and sum.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　团购列表接口
 */

public class TuangouListRequest extends BaseXmlRequest {

    String extraRef = "";

    /**
     * 起始记录id
     */
    int startId;

    /**
     * 请求记录数目
     */
    int sum;

    public TuangouListRequest(String extraRef, int startId, int sum) {
        this.extraRef = extraRef;
        this.startId = startId;
        this.sum = sum;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        // Must precede the attribute calls so that they attach to the element the base class
        // leaves open.
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // The checksum string is sid, time, c_s and r_key concatenated in that order, and it
        // covers none of the paging or model attributes written below.
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        // Read from the application's brand at serialization time, so the brand must be set before
        // the request is sent.
        serializer.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        serializer.attribute(null, "start_id", String.valueOf(startId));
        // startId and sum are written unchanged in decimal; no range check is made, so zero or
        // negative values are sent as given.
        serializer.attribute(null, "sum", String.valueOf(sum));
    }

    @Override
    protected String getPath() {
        return "yh_user_tuangou_list" + getUrlSuffix();
    }
}
