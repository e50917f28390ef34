/*
 * Requests a supplier withdrawal of the given amount, sent as the money attribute after the
 * session id and client type.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class SupplierWithdrawRequest extends BaseXmlRequest {

    /**
     * Holds the amount exactly as passed; the only constructor always replaces this empty default.
     */
    String money = "";


    public SupplierWithdrawRequest(String money) {
        super();
        this.money = money;
    }

    @Override
    protected String getApiName() {
        return "supplier_tx" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "money", money);

    }

}
