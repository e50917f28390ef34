/*
 * Sends an operation code for one rescue order, together with a cancel id, as attributes after the
 * session id and c_s value.
 */
package com.selnovia.wanyemarket.request.fws;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 救援单操作请求
 */
public class HelpOrderOpRequest extends BaseXmlRequest {
	String orderId;
	int op;
	String cancelId;

	public HelpOrderOpRequest(String orderId, int op, String cancelId) {
		super();
		this.orderId = orderId;
		this.op = op;
		this.cancelId = cancelId;
	}

	@Override
	protected void writeBody(XmlSerializer xz) throws Exception {
		super.writeBody(xz);
		xz.attribute(null, "sid", AppConfig.getInstance().getSid());
		xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
		xz.attribute(null, "order_id", orderId);
		// op is an int sent as its decimal text; orderId and cancelId are written as given, with
		// no check that they are non-empty.
		xz.attribute(null, "op", String.valueOf(op));
		xz.attribute(null, "cancel_id", cancelId);
	}

	@Override
	protected String getPath() {
		return "yh_user_help_order_op_1_0.do";
	}

}
