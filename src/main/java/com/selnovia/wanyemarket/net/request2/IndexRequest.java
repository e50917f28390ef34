/*
 * Builds the signed XML body for the fixed yh_user_index_1_1.do path. It writes sid, r_key, c_s,
 * time, model_id from the current brand, and a checksum over sid, time, c_s and r_key.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　首页接口
 */

public class IndexRequest extends BaseXmlRequest {

    public IndexRequest(String ref) {

    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());

        // model_id sits between time and checksum here but is not part of the checksum input, and
        // attribute order does not affect the checksum value.
        serializer.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));
    }

    @Override
    protected String getPath() {
        // A fixed literal that, unlike most paths in this package, does not append getUrlSuffix().
        return "yh_user_index_1_1.do";
    }
}
