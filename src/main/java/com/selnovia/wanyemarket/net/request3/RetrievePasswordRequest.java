/*
 * Resets a password: the constructor encrypts the new password and keeps the code and phone
 * number, and writeBody sends them with the session id and signing fields.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.crypto.Encryptor;
import org.xmlpull.v1.XmlSerializer;

public class RetrievePasswordRequest extends BaseXmlRequest {


    String newPwd;
    String verifyCode;
    String tel;

    public RetrievePasswordRequest(String newPwd, String verifyCode, String tel) {
        super();
        try {
            // If encryption throws, the trace is printed and newPwd stays null.
            this.newPwd = Encryptor.encrypt(newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.verifyCode = verifyCode;
        this.tel = tel;
    }

    @Override
    protected String getApiName() {
        return "yh_user_retrieve_pwd" + this.getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "new_pwd", newPwd);
        serializer.attribute(null, "vccode", verifyCode);
        serializer.attribute(null, "tel", tel);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "time", getTime());
        // The checksum here starts with tel and the encrypted newPwd, then time, client type and
        // r_key; sid is sent but not covered.
        serializer.attribute(null, "checksum", Encryptor.encrypt(tel + newPwd + getTime() + AppConfig.getInstance().getClientType() + getRKey()));
    }

}
