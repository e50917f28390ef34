/*
 * Builds the signed XML body for a single huodong request on the yh_user_huodong path, the same
 * path ActivityListRequest uses. writeBody adds sid, r_key, c_s and time, a checksum over those
 * four values, and then the county_id and huodong_id passed to the constructor.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　活动接口
 */

public class ActivityRequest extends BaseXmlRequest {


    /**
     * 地区ID
     */
    String countyId = "";
    /**
     * 活动ID
     */
    String huodongId = "";


    public ActivityRequest(String countyId, String huodongId) {
        this.countyId = countyId;
        this.huodongId = huodongId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // The checksum input joins sid, time, c_s and r_key in that order, which is not the
        // attribute order. With sid "s", time "t", c_s 3 and r_key 7 the input is "st37".
        // county_id and huodong_id are not part of it.
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));
        serializer.attribute(null, "county_id", countyId);
        serializer.attribute(null, "huodong_id", huodongId);
    }

    @Override
    protected String getPath() {
        return "yh_user_huodong" + getUrlSuffix();
    }
}
