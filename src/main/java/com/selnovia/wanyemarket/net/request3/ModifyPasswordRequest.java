/*
 * Sends old and new passwords: the constructor encrypts both once, and writeBody sends them with
 * the signed session header.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.crypto.Encryptor;
import org.xmlpull.v1.XmlSerializer;

public class ModifyPasswordRequest extends BaseXmlRequest {


    String newPwd;
    String oldPwd;

    public ModifyPasswordRequest(String newPwd, String oldPwd) {
        super();
        try {
            // If the first encrypt call throws, the second is skipped as well; the stack trace is
            // printed and both fields stay null.
            this.newPwd = Encryptor.encrypt(newPwd);
            this.oldPwd = Encryptor.encrypt(oldPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getApiName() {
        return "yh_user_modifypwd" + this.getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "user_oldpwd", oldPwd);
        serializer.attribute(null, "user_newpwd", newPwd);
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "time", getTime());
        // Unlike the address calls, this checksum inserts the already-encrypted new password
        // between time and client type: sid + time + newPwd + type + r_key.
        serializer.attribute(null, "checksum", Encryptor.encrypt(AppConfig.getInstance().getSid() + getTime() + newPwd + AppConfig.getInstance().getClientType() + getRKey()));

    }


}
