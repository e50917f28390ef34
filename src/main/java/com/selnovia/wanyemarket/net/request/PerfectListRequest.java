/*
 * Requests the list from the fixed yh_user_perfectlist_1_0.do path, which uses no getUrlSuffix,
 * adding only session id and client source after the base attributes and sending no checksum.
 */
package com.selnovia.wanyemarket.net.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class PerfectListRequest extends BaseXmlRequest {

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));	
	}

	@Override
	protected String getPath() {
		return "yh_user_perfectlist_1_0.do";
	}

}
