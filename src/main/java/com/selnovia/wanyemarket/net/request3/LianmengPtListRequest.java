/*
 * A parameterless list request: its body holds only the session id and the client type, added
 * after the base class output, and its API name is the fixed prefix plus the base class suffix.
 */
package com.selnovia.wanyemarket.net.request3;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

public class LianmengPtListRequest  extends BaseXmlRequest {

    @Override
    protected String getApiName() {
        return "get_lianmengptlist"+getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
    }
}
