/*
 * Serializes the class list request: super.writeBody runs first, then sid, r_key, c_s, time and
 * checksum are added as attributes, and getUrl returns a fixed endpoint name that does not use
 * getUrlSuffix.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.base.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 分类列表请求
 */
public class ClassListRequest extends BaseXmlRequest {
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		
		serializer.attribute(null, "sid",
				AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance().getCs()));
		serializer.attribute(null, "time", getTime());
		// The checksum input is sid + time + c_s + r_key joined as strings, which is not the order
		// the attributes are written in.
		serializer.attribute(
				null,
				"checksum",
				Utils.Checksum.checksum(AppConfig.getInstance().getSid() + getTime()
						+ AppConfig.getInstance().getCs() + getRKey()));
		
	}

	@Override
	protected String getUrl() {
		return "yh_user_getclasslist_1_0.do";
	}
	
}
