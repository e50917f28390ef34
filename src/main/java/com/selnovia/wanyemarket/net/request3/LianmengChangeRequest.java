/*
 * Carries the id, gwb amount and jifen given to the constructor and writes them as attributes
 * after the session id and client type when the body is serialized. The amounts are plain strings
 * passed through unchanged, so any formatting is the caller's job.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class LianmengChangeRequest  extends BaseXmlRequest {
    String userId = "";
    String gwbAmount = "";
    String points = "";

    public LianmengChangeRequest(String id, String gwbamount, String jifen){
        this.userId = id;
        this.gwbAmount = gwbamount;
        this.points = jifen;
    }

    @Override
    protected String getApiName() {
        return "get_lianmengchange"+getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "id", userId);
        // Both amounts go out as the exact strings passed in, e.g. "12.50" is sent as 12.50.
        serializer.attribute(null, "gwb", gwbAmount);
        serializer.attribute(null, "jifen", points);
    }
}
