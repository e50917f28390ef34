/*
 * Builds the order list sum request from session values only: after the base body it writes sid,
 * c_s, r_key and time, then a checksum over them, and the endpoint is a fixed prefix plus
 * getUrlSuffix.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.base.Utils;
import org.xmlpull.v1.XmlSerializer;

public class OrderListSumRequest extends BaseXmlRequest{

	@Override
	protected String getUrl() {
		return "yh_order_getlistsum" + getUrlSuffix();
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "time", getTime());
		// The checksum is taken over sid + time + c_s + r_key, the same order ClassListRequest
		// uses, even though c_s is written before r_key here.
		serializer.attribute(null, "checksum", Utils.Checksum.checksum(AppConfig.getInstance().getSid()+getTime()+String.valueOf(AppConfig.getInstance().getCs())+getRKey()));
	}
	
}
