/*
 * Builds the signed XML body for a paged call on the yh_user_index_tejia path. It writes the
 * common signing attributes, model_id from the application's current brand, and the start_id and
 * sum passed to the constructor, both in decimal.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　首页特价接口
 */

public class TejiaRequest extends BaseXmlRequest {


    String extraRef = "";

    /**
     * 起始ID
     */
    int startId;
    /**
     * 总数
     */
    int sum;


    public TejiaRequest(String extraRef, int startId, int sum) {
        this.extraRef = extraRef;
        this.startId = startId;
        this.sum = sum;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        // Runs first: XmlSerializer only accepts attributes directly after a start tag, so these
        // attach to the element the base class opened.
        super.writeBody(serializer);

        serializer.attribute(null,"sid", AppConfig.getInstance().getSid());
        serializer.attribute(null,"r_key", String.valueOf(getRKey()));
        serializer.attribute(null,"c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null,"time",getTime());
        // Joins sid, time, c_s and r_key in that order. With sid "s", time "t", c_s 3 and r_key 7
        // the input is "st37"; model_id, start_id and sum are not included.
        serializer.attribute(null,"checksum",Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        // getBrand() must return a brand when the body is written.
        serializer.attribute(null,"model_id",MyApplication.getInstance().getBrand().getId());
        serializer.attribute(null,"start_id",String.valueOf(startId));
        serializer.attribute(null,"sum",String.valueOf(sum));



    }

    @Override
    protected String getPath() {
        return "yh_user_index_tejia" + getUrlSuffix();
    }
}
