/*
 * Sends a new phone number: the constructor keeps the number and verification code as given and
 * encrypts the password, and writeBody sends them with session id, client type, r_key, time and
 * checksum.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.crypto.Encryptor;
import org.xmlpull.v1.XmlSerializer;

public class ModifyTelRequest extends BaseXmlRequest {

    String newTel;
    String verifyCode;
    String password;

    public ModifyTelRequest(String newTel, String verifyCode, String password) {
        super();
        this.newTel = newTel;
        this.verifyCode = verifyCode;
        try {
            // On an encryption exception the trace is printed and password remains null.
            this.password = Encryptor.encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getApiName() {
        return "yh_user_tel_modify" + this.getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "new_tel", newTel);
        serializer.attribute(null, "vccode", verifyCode);
        serializer.attribute(null, "user_pwd", password);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "time", getTime());
        // The checksum covers the new phone number but not the password or code: sid + time +
        // newTel + client type + r_key.
        serializer.attribute(null, "checksum", Encryptor.encrypt(AppConfig.getInstance().getSid() + getTime() + newTel + AppConfig.getInstance().getClientType() + getRKey()));

    }

}
