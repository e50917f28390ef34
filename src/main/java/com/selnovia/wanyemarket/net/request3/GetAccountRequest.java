/*
 * Requests account data with the minimal body used across these requests: the base output followed
 * by the session id and client type, without r_key, time or checksum.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class GetAccountRequest extends BaseXmlRequest {
    @Override
    protected String getApiName() {
        return "get_account" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));

    }
}
