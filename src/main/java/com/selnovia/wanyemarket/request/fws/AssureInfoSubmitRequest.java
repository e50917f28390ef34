/*
 * Builds the assure info submit request: the constructor stores a type string, and writeBody
 * writes the base body, then sid, c_s and that type as attributes, with no r_key, time or
 * checksum.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 担保信息提交
 */
public class AssureInfoSubmitRequest extends BaseXmlRequest {
	
	/**
	 * Set only by the constructor and written unchanged as the type attribute.
	 */
	String type;
	
	public AssureInfoSubmitRequest(String type) {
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
        return "yh_fws_assurexinxi_tj_1_0.do";
    }
}
