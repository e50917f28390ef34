/*
 * Builds the request for a service provider's own info: the base body is followed only by sid and
 * c_s attributes, with no signature fields, and getUrl returns a fixed endpoint name without
 * getUrlSuffix.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 服务商身份获得自己的信息
 */
public class FwsMyInfoRequest extends BaseXmlRequest {
	
	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }

    @Override
    protected String getUrl() {
        return "yh_fws_myinfo_1_1.do";
    }
}
