/*
 * Posts a bank name and bank id to the yh_user_bankpost path, written after the base attributes,
 * the session id and the client source, with no checksum.
 */
package com.selnovia.wanyemarket.net.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class BankPostRequest extends BaseXmlRequest {
	/**
	 * Both default to the empty string, and the constructor always overwrites them, so a null
	 * argument is passed to the serializer unchanged.
	 */
	String bankName = "";
	String bankId = "";
	
	
	public BankPostRequest(String bank_name,String bank_id){
		this.bankName = bank_name;
		this.bankId = bank_id;
	}
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "bank_name", bankName);
		serializer.attribute(null, "bank_id", bankId);
	}
	@Override
	protected String getPath() {
		return "yh_user_bankpost" +getUrlSuffix() ;
	}

}
