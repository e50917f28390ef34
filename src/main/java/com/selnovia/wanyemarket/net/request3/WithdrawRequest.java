/*
 * Requests a withdrawal; it matches the supplier withdrawal request except that the API name is tx
 * plus the base URL suffix.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class WithdrawRequest extends BaseXmlRequest {

    /**
     * The constructor always overwrites this empty default with the caller's amount string.
     */
    String money = "";


    public WithdrawRequest(String money) {
        super();
        this.money = money;
    }

    @Override
    protected String getApiName() {
        return "tx" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "money", money);

    }

}
