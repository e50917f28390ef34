/*
 * Requests one lianmeng account by the id given at construction; writeBody adds the session id,
 * the client type and that id after the base class has written its part.
 */
package com.selnovia.wanyemarket.net.request3;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

public class LianmengAccountRequest extends BaseXmlRequest {
    String accountId = "";

    public String getAccountId() {
        return accountId;
    }

    public LianmengAccountRequest(String id){
        this.accountId = id;
    }

    @Override
    protected String getApiName() {
        return "get_lianmengaccount"+getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        // The base class runs first; no tag is opened here, so these attributes go onto the
        // element already open at this point.
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        // The id is written exactly as passed, with no check here.
        serializer.attribute(null, "id", accountId);
    }
}
