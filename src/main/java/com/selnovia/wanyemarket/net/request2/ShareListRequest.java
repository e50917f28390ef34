/*
 * Builds one page of the user's share list: the constructor stores a city id and a start id, and
 * writeBody writes the base body, the signed attributes sid, r_key, c_s, time and checksum, then
 * city_id, start_id and a page size.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.base.Utils;
import org.xmlpull.v1.XmlSerializer;

public class ShareListRequest extends BaseXmlRequest {

	String cityId = "";
	int startId;

	public ShareListRequest(String cityId, int startId) {
		this.cityId = cityId;
		this.startId = startId;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		serializer.attribute(null, "time", getTime());
		serializer.attribute(null, "checksum", Utils.Checksum.checksum(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		serializer.attribute(null, "city_id", cityId);
		serializer.attribute(null, "start_id", String.valueOf(startId));
		// The page size is not a parameter, so every request asks for 10 items; startId is the
		// only paging value the caller controls.
		serializer.attribute(null, "sum", "10");
	}

	@Override
	protected String getUrl() {
		return "yh_user_goods_mysharelist" + getUrlSuffix();
	}
}
