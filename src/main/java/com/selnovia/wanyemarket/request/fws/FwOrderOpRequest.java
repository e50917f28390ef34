/*
 * Builds a service order operation request: either constructor stores the order id, op code, type
 * and cancel id, the longer one also a price, and writeBody writes the base body, sid, c_s, then
 * order_id, op, type, cancel_id and price.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 服务订单操作
 */
public class FwOrderOpRequest extends BaseXmlRequest {

	String orderId; //订单id
	int op; //操作
	int type; //分类
	String cancelId = "";//取消原因id
	/**
	 * Stays empty unless the five-argument constructor is used, so the four-argument form always
	 * sends price as an empty string.
	 */
	String price = "";//服务价格
	
	public FwOrderOpRequest(String orderId, int op, int type, String cancelId) {
		this.orderId = orderId;
		this.op = op;
		this.type = type;
		this.cancelId = cancelId;
	}
	
	public FwOrderOpRequest(String orderId, int op, int type, String cancelId, String price) {
		this.orderId = orderId;
		this.op = op;
		this.type = type;
		this.cancelId = cancelId;
		this.price = price;
	}	

	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        
        serializer.attribute(null, "order_id", orderId);
        serializer.attribute(null, "op", String.valueOf(op));
        serializer.attribute(null, "type", String.valueOf(type));
        serializer.attribute(null, "cancel_id", cancelId);
        serializer.attribute(null, "price", price);
    }

    @Override
    protected String getUrl() {
        return "yh_fws_fw_order_op_1_0.do";
    }
}
