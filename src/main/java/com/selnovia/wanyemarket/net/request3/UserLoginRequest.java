/*
 * Builds the login body: channel, client type, user agent, cid, r_key, phone, time, client
 * version, password, imei and a checksum, all written onto the element open after the base class
 * output. The three-argument constructor hashes the password and sets cid. The two-argument
 * constructor stores the password as given and leaves cid empty.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.CommonUtil;
import org.xmlpull.v1.XmlSerializer;

public class UserLoginRequest extends BaseXmlRequest {

    String userPhone = "";
    String password = "";
    /**
     * Stays empty unless the three-argument constructor is used.
     */
    String customerId = "";

    public UserLoginRequest(String userPhone, String password) {
        this.userPhone = userPhone;
        this.password = password;
    }

    public UserLoginRequest(String userPhone, String password, String customerId) {
        this.userPhone = userPhone;
        // the plain password is hashed before it is sent
        this.password = CommonUtil.Hash.encode(password);
        this.customerId = customerId;
    }

    @Override
    protected String getApiName() {
        return "yh_user_login" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "ch_id", AppConfig.getInstance().getChannelId());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
        serializer.attribute(null, "cid", customerId);
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "user_tel", userPhone);
        serializer.attribute(null, "time", getTime());
        serializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
        serializer.attribute(null, "user_pwd", password);
        serializer.attribute(null, "imei", AppConfig.getInstance().getImei());
        // This checksum starts with the phone number where the other requests use the session id,
        // e.g. phone 13800, time 100, type 2 and r_key 7 hash "1380010027".
        serializer.attribute(null, "checksum", CommonUtil.Hash.encode(userPhone + getTime() + AppConfig.getInstance().getClientType() + getRKey()));
        // s_v is always sent as the fixed value 3.
        serializer.attribute(null, "s_v", "3");
    }
}
