/*
 * Requests the details of one order identified by id and type, both sent as attributes after the
 * session id and c_s value.
 */
package com.selnovia.wanyemarket.request.fws;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 订单详情请求
 */
public class OrderDetailRequest extends BaseXmlRequest {
	String id = "";// id
	String type = "";

	public OrderDetailRequest(String id, String type) {
		super();
		this.id = id;
		this.type = type;
	}

	@Override
	protected void writeBody(XmlSerializer xz) throws Exception {
		super.writeBody(xz);
		xz.attribute(null, "sid", AppConfig.getInstance().getSid());
		xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
		xz.attribute(null, "id", id);
		// type is sent as given. Its empty-string default only matters if the constructor receives
		// the same value.
		xz.attribute(null, "type", type);
	}

	@Override
	protected String getPath() {
		return "yh_fws_fw_orderdeatiled_1_0.do";
	}

}
