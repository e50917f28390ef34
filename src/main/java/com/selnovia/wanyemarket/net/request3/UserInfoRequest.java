/*
 * Looks up a user by phone number: the number given to the constructor is written as the phone
 * attribute after the session id and client type.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class UserInfoRequest extends BaseXmlRequest {
    /**
     * Set only by the constructor; a null phone is passed straight to the serializer.
     */
    private String phone;

    @Override
    protected String getApiName() {
        return "yh_user_queryinfo" + getUrlSuffix();
    }

    public UserInfoRequest(String phone) {
        this.phone = phone;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "phone", phone);
    }
}
