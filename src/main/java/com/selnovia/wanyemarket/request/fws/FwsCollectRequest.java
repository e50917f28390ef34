/*
 * Builds the request that collects or cancels the collection of a service provider: it stores a
 * provider id and an op string, and writeBody writes the base body, sid, c_s, fws_id and op.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 服务商收藏与取消收藏
 */
public class FwsCollectRequest extends BaseXmlRequest {

	String fwsId = "";// 服务商id
	/**
	 * Has no default, unlike fwsId; it holds whatever the constructor received and is written as
	 * is.
	 */
	String op;
	
	public FwsCollectRequest(String fwsId, String op) {
		this.fwsId = fwsId;
		this.op = op;
	}

	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        
        serializer.attribute(null, "fws_id", fwsId);
        serializer.attribute(null, "op", op);
        
    }

    @Override
    protected String getUrl() {
        return "yh_fws_collect_1_0.do";
    }
}
