/*
 * Fetches supplier withdrawal info; the body is just the base output plus session id and client
 * type, and the API name is get_supplier_txinfo joined with the base URL suffix.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class GetSupplierWithdrawInfoRequest extends BaseXmlRequest {
    @Override
    protected String getApiName() {
        return "get_supplier_txinfo" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));

    }
}
