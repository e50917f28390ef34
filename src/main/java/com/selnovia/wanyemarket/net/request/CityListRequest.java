/*
 * Asks the gg_city_alllist_new path for a city list with no session id: client source, r_key, time
 * and a checksum follow the base attributes.
 */
package com.selnovia.wanyemarket.net.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class CityListRequest extends BaseXmlRequest {

	

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "time",  getTime());
		// The checksum covers time, client source and r_key joined without separators, read
		// through the same getTime and getRKey calls as the attributes above.
		serializer.attribute(null, "checksum", Utils.Checksum.compute(String.valueOf(getTime() + AppConfig.getInstance().getClientSource()) + getRKey()));
	}

	@Override
	protected String getPath() {
		return "gg_city_alllist_new" + getUrlSuffix();
	}

}
