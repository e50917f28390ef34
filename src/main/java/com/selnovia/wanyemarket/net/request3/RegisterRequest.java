/*
 * Submits a registration: after the base output it writes the channel id on the outer element,
 * then a nested user element carrying phone, code, encrypted password, client type, IMEI, r_key,
 * time and checksum.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.crypto.Encryptor;
import org.xmlpull.v1.XmlSerializer;

public class RegisterRequest extends BaseXmlRequest {
    User user;
    String verifyCode;

    public RegisterRequest(User user, String verifyCode) {
        this.user = user;
        this.verifyCode = verifyCode;
    }

    @Override
    protected String getApiName() {
        return "yh_user_reg_submit" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        // No session id is sent here; ch_id must come before startTag(user), because attributes
        // are accepted only right after their own start tag.
        serializer.attribute(null, "ch_id", AppConfig.getInstance().getChannelId());
        serializer.startTag(null, "user");
        serializer.attribute(null, "user_tel", user.getTel());
        serializer.attribute(null, "vccode", verifyCode);
        serializer.attribute(null, "user_pwd", Encryptor.encrypt(user.getPwd()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "imei", AppConfig.getInstance().getImei());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "time", getTime());
        // The checksum is built from tel + verifyCode + time + client type + r_key, with no sid;
        // e.g. "p1"+"42"+"t9"+2+5 gives "p142t925".
        serializer.attribute(null, "checksum", Encryptor.encrypt(user.getTel() + verifyCode + getTime() + String.valueOf(AppConfig.getInstance().getClientType()) + getRKey()));
        serializer.endTag(null, "user");
    }
}
