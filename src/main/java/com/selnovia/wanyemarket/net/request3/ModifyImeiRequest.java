/*
 * Sends the modifime call: the body carries the session id, the verification code passed in and
 * AppConfig's IMEI value, read when the body is written.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class ModifyImeiRequest extends BaseXmlRequest {

    /**
     * Replaced by the constructor argument; the empty default is never sent.
     */
    String verifyCode = "";

    public ModifyImeiRequest(String verifyCode) {
        super();
        this.verifyCode = verifyCode;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "vccode", verifyCode);
        serializer.attribute(null, "imei", AppConfig.getInstance().getImei());

    }


    @Override
    protected String getApiName() {
        return "modifime" + this.getUrlSuffix();
    }

}
