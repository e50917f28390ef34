/*
 * Asks the server to change the price of one order, writing the order id and the new price as
 * attributes after the session id and c_s value from the AppConfig singleton.
 */
package com.selnovia.wanyemarket.request.fws;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 更改价格请求
 */
public class ChangePriceRequest extends BaseXmlRequest {
	String orderId = "";
	String price;

	public ChangePriceRequest(String orderId, String price) {
		super();
		this.orderId = orderId;
		this.price = price;
	}

	@Override
	protected void writeBody(XmlSerializer xz) throws Exception {
		super.writeBody(xz);
		xz.attribute(null, "sid", AppConfig.getInstance().getSid());
		xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
		// Both values are written exactly as the caller passed them, and price is a string, so no
		// number formatting or range check happens here.
		xz.attribute(null, "order_id", orderId);
		xz.attribute(null, "price", price);
	}

	@Override
	protected String getPath() {
		return "yh_fws_fw_changprice_1_0.do";
	}

}
