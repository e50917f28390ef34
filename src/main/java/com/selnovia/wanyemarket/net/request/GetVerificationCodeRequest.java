/*
 * Requests a verification code for a telephone number on the gg_user_getvc path; tel and type come
 * from the constructor, while imei, time, r_key and client source come from the shared config and
 * the base class.
 */
package com.selnovia.wanyemarket.net.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class GetVerificationCodeRequest extends BaseXmlRequest {
	
	String tel = "";
	/**
	 * Written as its decimal text, for example 2 becomes "2"; no range is checked here.
	 */
	int type = 0;
	
	public GetVerificationCodeRequest(String tel, int type){
		this.tel = tel;
		this.type = type;
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "tel", tel);
		serializer.attribute(null, "type", String.valueOf(type));
		serializer.attribute(null, "imei", AppConfig.getInstance().getImei());
		serializer.attribute(null, "time",  getTime());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		// The checksum covers imei, time, client source and r_key in that order; tel and type are
		// sent but not hashed.
		serializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getImei() +getTime() +String.valueOf(AppConfig.getInstance().getClientSource())+ getRKey()));
	}

	@Override
	protected String getPath() {
		return "gg_user_getvc" + getUrlSuffix();
	}

}
