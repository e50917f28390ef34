/*
 * Builds a paged service order list request: the constructor stores start id, page size, search
 * key and status, and writeBody writes the base body, sid, c_s, then those four values as
 * attributes, with the ints turned into decimal strings.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 服务订单列表请求
 */
public class FwOrderListRequest extends BaseXmlRequest {

	int startId;
	int sum;
	/**
	 * The empty default is always overwritten by the constructor, so a null searchKey argument is
	 * passed to the serializer as null.
	 */
	String searchKey = "";// 搜索关键字
	int status; //订单状态
	
	public FwOrderListRequest(int startId, int sum, String searchKey, int status) {
		this.startId = startId;
		this.sum = sum;
		this.searchKey = searchKey;
		this.status = status;
	}

	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(sum));
        serializer.attribute(null, "search_key", searchKey);
        serializer.attribute(null, "status", String.valueOf(status));
        
    }

    @Override
    protected String getUrl() {
        return "yh_fws_fw_order_1_0.do";
    }
}
