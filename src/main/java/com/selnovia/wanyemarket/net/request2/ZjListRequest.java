/*
 * Builds one page of the user's zj list: the constructor keeps a county id and a start id, and
 * writeBody writes the base body, the signed session attributes sid, r_key, c_s, time and
 * checksum, then county_id, start_id and a page size.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.base.Utils;
import org.xmlpull.v1.XmlSerializer;

public class ZjListRequest extends BaseXmlRequest {

	String countyId = "";
	int startId;

	public ZjListRequest(String countyId, int startId) {
		this.countyId = countyId;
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
		serializer.attribute(null, "county_id", countyId);
		serializer.attribute(null, "start_id", String.valueOf(startId));
		// sum is hard-coded, so each request asks for 10 items; with startId 0 the first request
		// sends start_id="0" and sum="10".
		serializer.attribute(null, "sum", "10");
	}

	@Override
	protected String getUrl() {
		return "yh_user_goods_myzjlist" + getUrlSuffix();
	}
}
