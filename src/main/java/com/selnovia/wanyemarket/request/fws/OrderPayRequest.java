/*
 * Sends a payment request for a service order, carrying the order id, total price and payment type
 * as strings after the session id and c_s value. Unlike the shop requests, it writes no time or
 * checksum.
 */
package com.selnovia.wanyemarket.request.fws;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 服务订单支付请求
 */
public class OrderPayRequest extends BaseXmlRequest {
	String orderId = "";
	String totalPrice = "";
	String payType = "";

	public OrderPayRequest(String orderId, String totalPrice, String payType) {
		super();
		this.orderId = orderId;
		this.totalPrice = totalPrice;
		this.payType = payType;
	}

	@Override
	protected void writeBody(XmlSerializer xz) throws Exception {
		super.writeBody(xz);
		xz.attribute(null, "sid", AppConfig.getInstance().getSid());
		xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
		xz.attribute(null, "order_id", orderId);
		// totalPrice is written as given, so its number format is whatever the caller supplies.
		xz.attribute(null, "totalprice", totalPrice);
		xz.attribute(null, "pay_type", payType);
	}

	@Override
	protected String getPath() {
		return "yh_user_service_order_pudian_1_0.do";
	}

}
