/*
 * Sends a cid to the yh_mobile_reg path together with the session id, r_key, client source, time
 * and a checksum that includes the cid.
 */
package com.selnovia.wanyemarket.net.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class MobileRegRequest extends BaseXmlRequest {

	/**
	 * Set only by the constructor; it is written as the cid attribute and also hashed.
	 */
	String cid;

	public MobileRegRequest(String cid) {
		this.cid = cid;
	}

	@Override
	protected String getPath() {
		return "yh_mobile_reg" + getUrlSuffix();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s",
				String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "cid", cid);
		serializer.attribute(null, "time", getTime());
		// The checksum input is sid + time + cid + client source + r_key, so a different cid gives
		// a different checksum.
		serializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig
				.getInstance().getSid() + getTime() + cid +AppConfig.getInstance()
						.getClientSource() + getRKey()));
	}

}
