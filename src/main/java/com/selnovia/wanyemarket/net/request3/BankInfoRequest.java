/*
 * Requests the user's bank information, sending only the base request's output plus the session id
 * and client type, with no r_key, time or checksum.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class BankInfoRequest extends BaseXmlRequest {
    @Override
    protected String getApiName() {
        return "yh_user_yinghang_xinxi" + getUrlSuffix();
    }


    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
    }
}
