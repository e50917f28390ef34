/*
 * Builds the cancel description list request: the constructor stores a type string, and writeBody
 * writes the base body, then sid, c_s and type as attributes, with no r_key, time or checksum.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 取消说明列表请求
 */
public class QxDesListRequest extends BaseXmlRequest {
	
	/**
	 * The empty default lasts only until the constructor assigns the argument.
	 */
	String type = "";
	
	public QxDesListRequest(String type) {
		this.type = type;
	}

	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "type", type);

    }

    @Override
    protected String getUrl() {
        return "yh_qxdes_list_1_0.do";
    }
}
