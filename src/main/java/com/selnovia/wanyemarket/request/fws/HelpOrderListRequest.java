/*
 * Requests a page of rescue orders. The page start, the page size, the search key and a status
 * code are written as attributes after the session id and c_s value.
 */
package com.selnovia.wanyemarket.request.fws;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 一键救援订单请求
 */
public class HelpOrderListRequest extends BaseXmlRequest {
	int startId;
	int sum;
	String searchKey;
	int status;

	public HelpOrderListRequest(int startId, int sum, String searchKey,
			int status) {
		super();
		this.startId = startId;
		this.sum = sum;
		this.searchKey = searchKey;
		this.status = status;
	}

	@Override
	protected void writeBody(XmlSerializer xz) throws Exception {
		super.writeBody(xz);
		xz.attribute(null, "sid", AppConfig.getInstance().getSid());
		xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
		// The int fields go through String.valueOf, so a value of 0 is still sent as "0" rather
		// than left out, while searchKey is passed through unchanged.
		xz.attribute(null, "start_id", String.valueOf(startId));
		xz.attribute(null, "sum", String.valueOf(sum));
		xz.attribute(null, "search_key", searchKey);
		xz.attribute(null, "status", String.valueOf(status));
	}

	@Override
	protected String getPath() {
		return "yh_user_help_order_1_0.do";
	}

}
