/*
 * Builds the get phone number request: the constructor stores type, tel and provider id strings,
 * and writeBody writes the base body, then sid, c_s, type, tel and fws_id as attributes.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取电话号码请求
 */
public class TakeTelNumberRequest extends BaseXmlRequest {
	
	String type;
	String tel;
	String fwsId;
	
	/**
	 * All three arguments are strings, so their order must match type, tel, fwsId exactly; nothing
	 * here checks them.
	 */
	public TakeTelNumberRequest(String type, String tel, String fwsId) {
		this.type = type;
		this.tel = tel;
		this.fwsId = fwsId;
	}

	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "type", type);
        serializer.attribute(null, "tel", tel);
        serializer.attribute(null, "fws_id", fwsId);

    }

    @Override
    protected String getUrl() {
        return "yh_taketelnumber_1_0.do";
    }
}
