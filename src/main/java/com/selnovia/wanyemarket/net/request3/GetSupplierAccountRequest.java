/*
 * Same body as the plain account request, with session id and client type after the base output,
 * but sent to the get_supplier_account call, so only the API name differs.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class GetSupplierAccountRequest extends BaseXmlRequest {
    @Override
    protected String getApiName() {
        return "get_supplier_account" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));

    }
}
