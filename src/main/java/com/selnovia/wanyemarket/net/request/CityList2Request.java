/*
 * Asks the gg_city_alllist2_new path for a city list with no session id: only client source,
 * r_key, time and a checksum follow the base attributes.
 */
package com.selnovia.wanyemarket.net.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class CityList2Request extends BaseXmlRequest {

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "time",  getTime());
		// String.valueOf wraps time + client source, so the hashed text is simply time, client
		// source and r_key joined in that order.
		serializer.attribute(null, "checksum", Utils.Checksum.compute(String.valueOf(getTime() + AppConfig.getInstance().getClientSource()) + getRKey()));
	}

	@Override
	protected String getPath() {
		return "gg_city_alllist2_new" + getUrlSuffix();
	}

}
