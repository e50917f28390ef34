/*
 * Sends the name and sex from the User passed in, together with session id, r_key, client type,
 * time and checksum. The checksum covers only sid, time, client type and r_key, so the name and
 * sex are not part of it.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.CommonUtil;
import org.xmlpull.v1.XmlSerializer;

public class ModifyNameSexRequest extends BaseXmlRequest{

    User user = new User();

    public ModifyNameSexRequest(User user){
        this.user = user;
    }

    @Override
    protected String getApiName() {
        return "yh_user_modifynamesex"+getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "time", getTime());
        serializer.attribute(null, "checksum", CommonUtil.Hash.encode(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientType() + getRKey()));
        // Sex is sent as the string form of whatever getSex() returns.
        serializer.attribute(null, "sex", String.valueOf(user.getSex()));
        serializer.attribute(null, "name", user.getName());
    }
}
