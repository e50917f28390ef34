/*
 * Requests the list from the gg_bank_list path, adding session id and client source after whatever
 * the base writeBody emits; it sends no time, r_key or checksum.
 */
package com.selnovia.wanyemarket.net.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class BankListRequest extends BaseXmlRequest {			

	@Override
	protected String getPath() {
		return "gg_bank_list" + getUrlSuffix();
	}


	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception{		
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
	}
}
