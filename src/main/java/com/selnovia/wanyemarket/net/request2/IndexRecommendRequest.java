/*
 * Builds the signed XML body for a paged call on the yh_user_index_recommend path. It writes the
 * common signing attributes, model_id from the current brand, and the start_id and sum given to
 * the constructor.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　首页推荐接口
 */

public class IndexRecommendRequest extends BaseXmlRequest {


    int startId;
    int sum;

    public IndexRecommendRequest(String ref,int startId,int sum) {
        this.startId=startId;
        this.sum=sum;

    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // The checksum input is sid, time, c_s and r_key concatenated in that order; with sid "s",
        // time "t", c_s 3 and r_key 7 it is "st37".
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        serializer.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        // Both numbers are written in decimal through String.valueOf with no range check, so a
        // zero or negative sum is sent as it is.
        serializer.attribute(null, "start_id",String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(sum));

    }

    @Override
    protected String getPath() {
        return "yh_user_index_recommend" + getUrlSuffix();

    }
}
