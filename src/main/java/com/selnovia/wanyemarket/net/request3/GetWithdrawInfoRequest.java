/*
 * Fetches withdrawal info; it mirrors the supplier version exactly except for the API name, which
 * is get_txinfo plus the base URL suffix.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class GetWithdrawInfoRequest extends BaseXmlRequest {
    @Override
    protected String getApiName() {
        return "get_txinfo" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));

    }
}
