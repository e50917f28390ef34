/*
 * Builds the one-key help list request: after the base body only sid and c_s are added as
 * attributes, with no r_key, time or checksum, and the endpoint name is fixed.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 一键求助列表
 */
public class OneKeyHelpListRequest extends BaseXmlRequest {
	
	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }

    @Override
    protected String getUrl() {
        return "yh_onekeyhelplist_1_0.do";
    }
}
