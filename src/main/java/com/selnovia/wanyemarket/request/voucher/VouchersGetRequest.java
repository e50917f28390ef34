/*
 * Sends a voucher id and a city id to the vouchers_get path after the session id, r_key, client
 * source, time and checksum.
 */
package com.selnovia.wanyemarket.request.voucher;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class VouchersGetRequest extends BaseXmlRequest {
	String id = "";
	String cityId = "";

	public VouchersGetRequest(String id, String cityId){
		this.id = id;
		this.cityId = cityId;
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time",  getTime());
		// Uses the same sid + time + client source + r_key digest as the other voucher requests;
		// id and city_id are written after it and are not hashed.
		serializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientSource()+getRKey()));
		serializer.attribute(null, "id", id);
		serializer.attribute(null, "city_id", cityId);
	}

	@Override
	protected String getPath() {
		return "vouchers_get" + getUrlSuffix();
	}
}
