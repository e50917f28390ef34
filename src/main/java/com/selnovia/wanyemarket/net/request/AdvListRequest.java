/*
 * Builds the request body for the yh_adv_mylist path: writeBody writes the session id, r_key,
 * client source, time and the current brand's model id as attributes, then a checksum over some of
 * them, and getPath appends getUrlSuffix to the path name.
 */
package com.selnovia.wanyemarket.net.request;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class AdvListRequest extends BaseXmlRequest {

	public AdvListRequest(String type) {

	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {

		serializer.attribute(null, "sid",
				AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key",
				String.valueOf(getRKey()));

		serializer.attribute(null, "c_s", String
				.valueOf(AppConfig.getInstance().getClientSource()));

		serializer.attribute(null, "time", getTime());

		serializer.attribute(null, "model_id",
				MyApplication.getInstance().getBrand().getId());

		// The checksum input is sid, time, client source and r_key joined in that order with no
		// separators; model_id is written but not part of it.
		serializer
				.attribute(
						null,
						"checksum",
						Utils.Checksum
								.compute(AppConfig.getInstance().getSid()
										+ getTime()
										+ AppConfig.getInstance()
												.getClientSource()
										+ getRKey()));
	}

	@Override
	protected String getPath() {
		return "yh_adv_mylist" + getUrlSuffix();
	}


}
