/*
 * Reads payment fields from the attributes of the response root element, plus a payload taken from
 * the element's text.
 */
package com.selnovia.wanyemarket.net.response.shop;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;

public class OrderPayProtocol extends ResponseProtocol {
	String totalPrice;
	String extraInfo;
	String orderId;
	String payContent;
	String preId;
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPayContent() {
		return payContent;
	}

	public void setPayContent(String payContent) {
		this.payContent = payContent;
	}

	public String getPreId() {
		return preId;
	}

	public void setPreId(String preId) {
		this.preId = preId;
	}




	/**
	 * The base decode runs first; the fields stay null until this runs, and an absent attribute
	 * gives an empty string.
	 */
	@Override
	public void decode(Element el) throws DecodeMessageException {
		super.decode(el);

		orderId = el.getAttribute("order_id");
		totalPrice = el.getAttribute("totalprice");
		preId = el.getAttribute("preId");
		// getTextContent joins the text of all descendants, so text inside any child element is
		// included; trim removes only the surrounding whitespace.
		payContent = el.getTextContent().trim();

	}

}
