/*
 * Builds the service info request: after the base body only sid and c_s are written as attributes,
 * with no signature fields, and getUrl returns a fixed endpoint name without getUrlSuffix.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 服务信息
 */
public class ServiceInfoRequest extends BaseXmlRequest {
	
	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }

    @Override
    protected String getUrl() {
        return "yh_service_info_1_0.do";
    }
}
