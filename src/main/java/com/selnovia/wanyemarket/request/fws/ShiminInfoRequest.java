/*
 * Requests identity information for the current session. It has no fields of its own and sends
 * only sid and c_s.
 */
package com.selnovia.wanyemarket.request.fws;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 市民信息请求
 */
public class ShiminInfoRequest extends BaseXmlRequest {

	@Override
	protected void writeBody(XmlSerializer xz) throws Exception {
		super.writeBody(xz);
		xz.attribute(null, "sid", AppConfig.getInstance().getSid());
		xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
	}

	@Override
	protected String getPath() {
		return "yh_fws_shimin_xinxi_1_0.do";
	}

}
